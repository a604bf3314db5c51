/*
 * Runs five coroutine bodies in one suspend-lambda class, chosen by taskId: passing a key and Long
 * value to an AppDataStore's store; reading a file into a collector; starting a buffered producer
 * and forwarding it to an output; emitting a store's current state and then its later updates; and
 * queuing a transform on a store's actor and awaiting an acknowledgement. Constructors fix taskId
 * and the captured inputs, create copies them into a fresh instance along with the call argument,
 * and invoke calls create and then invokeSuspend. Each body is a label-driven state machine that
 * saves live values in arg1 or arg2 before suspending, so the resumed call can read them back.
 */
package app.datastore

import androidx.emoji2.text.q_2

import c6.p

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.atomic.AtomicInteger

import k6.d0_2
import k6.u_2
import k6.v_2
import k6.w_2

import l1.h_2

import m6.i_2

import n6.y_2

import o5.a0_2
import o5.o_2

import q5.k_2

import r0.k0_2
import r0.l0_2
import r0.m0_2
import r0.m_2
import r0.n_2
import r0.t0_2
import r0.u0_2

import t5.j

/** Suspend lambda shared by several store operations; [taskId] selects the one that runs. */
class StoreTask : v5.g_2, p<Any?, Any?, Any?> {
    /** Resume point of the state machine. */
    @JvmField var label: Int = 0
    /**
     * Fixed per instance. Values 0 to 3 run their own branch, and any other value runs the else
     * branch, which create rebuilds as task 4.
     */
    @JvmField val taskId: Int
    /**
     * Holds the AppDataStore in task 0 and the call argument from create in tasks 1, 2 and 4.
     * Before suspending, task 1 overwrites it with the open stream and task 3 with the loaded
     * state.
     */
    @JvmField var arg1: Any? = null
    /**
     * Captured input in tasks 0, 1, 2 and 4. In task 3 it holds the collector from create, which
     * is kept across suspensions and cleared before the final collection.
     */
    @JvmField var arg2: Any? = null
    @JvmField val arg3: Any?

    constructor(store: AppDataStore?, key: v0.d_2?, value: Long?, completion: t5.e_2<Any?>?) : super(2, completion) {
        taskId = 0
        arg1 = store
        arg2 = key
        arg3 = value
    }

    /**
     * Used for tasks 1 and 2. arg1 stays null here until create fills it with the call argument.
     */
    constructor(first: Any?, second: Any?, completion: t5.e_2<Any?>?, taskId: Int) : super(2, completion) {
        this.taskId = taskId
        arg2 = first
        arg3 = second
    }

    constructor(store: r0.a0_2?, transform: p<*, *, *>?, completion: t5.e_2<Any?>?) : super(2, completion) {
        taskId = 4
        arg2 = store
        arg3 = transform as v5.g_2?
    }

    /**
     * Leaves arg2 empty, because create puts the collector there.
     */
    constructor(store: r0.a0_2?, completion: t5.e_2<Any?>?) : super(2, completion) {
        taskId = 3
        arg3 = store
    }

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: t5.e_2<*>): t5.e_2<k_2> {
        val continuation = completion as t5.e_2<Any?>
        return when (taskId) {
            0 -> StoreTask(arg1 as AppDataStore?, arg2 as v0.d_2?, arg3 as Long?, continuation)
            1 -> {
                val task = StoreTask(arg2 as String?, arg3 as a0_2?, continuation, 1)
                task.arg1 = value
                task
            }
            2 -> {
                val task = StoreTask(arg2 as n6.c_2?, arg3 as o6.d_2?, continuation, 2)
                task.arg1 = value
                task
            }
            3 -> {
                val task = StoreTask(arg3 as r0.a0_2?, continuation)
                task.arg2 = value
                task
            }
            else -> {
                val task = StoreTask(arg2 as r0.a0_2?, arg3 as v5.g_2? as p<*, *, *>?, continuation)
                task.arg1 = value
                task
            }
        }
    }

    /**
     * Casts p1 to the receiver type each task expects: n6.c_2 for tasks 1 and 3, and u_2 for the
     * rest. A wrong argument therefore fails with ClassCastException before the body starts.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = p2 as t5.e_2<*>
        return when (taskId) {
            0 -> (create(p1 as u_2?, completion) as StoreTask).invokeSuspend(k_2.a)
            1 -> (create(p1 as n6.c_2?, completion) as StoreTask).invokeSuspend(k_2.a)
            2 -> (create(p1 as u_2?, completion) as StoreTask).invokeSuspend(k_2.a)
            3 -> (create(p1 as n6.c_2?, completion) as StoreTask).invokeSuspend(k_2.a)
            else -> (create(p1 as u_2?, completion) as StoreTask).invokeSuspend(k_2.a)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = u5.a_2.COROUTINE_SUSPENDED
        return when (taskId) {
            0 -> {
                var outcome = result
                // Label 1 means the store call suspended and then resumed with its result, which
                // is returned unchanged. Any other nonzero label is rejected.
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    t6.b_2.r(outcome)
                } else {
                    t6.b_2.r(outcome)
                    val dataStore: h_2 = (arg1 as AppDataStore).dataStore
                    val edit = EditTask(arg2 as v0.d_2?, arg3 as Long?, null, 0)
                    label = 1
                    outcome = dataStore.f(v0.c_2(edit, null, 1), this)
                    if (outcome === suspended) return suspended
                }
                outcome
            }
            1 -> {
                val path = arg2 as String?
                val closeable: Closeable
                if (label == 0) {
                    t6.b_2.r(result)
                    val collector = arg1 as n6.c_2?
                    val file = File(path!!)
                    if (!file.exists()) throw o_2(path, null)
                    val stream = FileInputStream(file)
                    closeable = stream
                    val serializer = arg3 as a0_2?
                    val outcome = try {
                        val action = m5.g_2(collector, null, 1)
                        // Replacing the collector with the stream lets the resumed call, which
                        // reads only arg1, reach the stream again.
                        arg1 = closeable
                        label = 1
                        a4.b_2.l(stream, serializer, 8192, action, this)
                    } catch (e: Throwable) {
                        android.support.v4.media.session.a_2.d(closeable, e)
                        throw e
                    }
                    // The stream stays open while the read is suspended.
                    if (outcome === suspended) return suspended
                } else {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    closeable = arg1 as Closeable
                    try {
                        t6.b_2.r(result)
                    } catch (e: Throwable) {
                        android.support.v4.media.session.a_2.d(closeable, e)
                        throw e
                    }
                }
                // Passes the stream to a_2.d with a null cause on success. Both failure paths pass
                // the thrown error instead and then rethrow it.
                android.support.v4.media.session.a_2.d(closeable, null)
                k_2.a
            }
            2 -> {
                var outcome: Any = k_2.a
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    t6.b_2.r(result)
                } else {
                    t6.b_2.r(result)
                    val scope = arg1 as u_2
                    val output = arg2 as n6.c_2?
                    val liveData = arg3 as o6.d_2
                    val context: j = liveData.c
                    val requested = liveData.d
                    // Only -3 is changed, to -2. A requested 64, for example, stays 64 and goes to
                    // m6.j.a with the overflow setting.
                    val capacity = if (requested == -3) -2 else requested
                    val overflow = liveData.e
                    val collectBlock = o6.c_2(liveData, null, 0)
                    val buffer = m6.j.a(capacity, overflow, 4)
                    val merged: j = w_2.b(scope.e(), context, true)
                    val defaultDispatcher = d0_2.a
                    // Falls back to the default dispatcher when no interceptor is present.
                    val producerContext: j =
                        if (merged !== defaultDispatcher && merged.d(t5.f_2.c) == null) merged.o(defaultDispatcher) else merged
                    val producer = m6.o_2(producerContext, buffer)
                    // The producer is started with v_2.ATOMIC before the output is connected to
                    // it. Label is set first, so a suspended forward resumes at label 1 and
                    // returns k_2.a.
                    producer.W(v_2.ATOMIC, producer, collectBlock)
                    label = 1
                    val emitted = n6.w_2.c(output, producer, true, this)
                    if (emitted === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
            3 -> {
                val store = arg3 as r0.a0_2
                val unit: Any = k_2.a
                val state: t0_2
                val collector: n6.c_2
                // Label 2 resumes after the first value was emitted. It restores the state and
                // collector saved before that emission and goes straight to following updates.
                if (label == 2) {
                    state = arg1 as r0.c_2
                    collector = arg2 as n6.c_2
                    t6.b_2.r(result)
                } else {
                    var current = result
                    if (label == 0) {
                        t6.b_2.r(result)
                        collector = arg2 as n6.c_2
                        arg2 = collector
                        label = 1
                        // Label 0 loads the state by running m_2 in the context taken from
                        // store.e.e(). A suspended load resumes at label 1 with the state as its
                        // result.
                        val loaded = w_2.n(store.e.e(), m_2(store, null, 2), this)
                        if (loaded === suspended) return suspended
                        current = loaded
                    } else if (label == 1) {
                        collector = arg2 as n6.c_2
                        t6.b_2.r(result)
                    } else {
                        // Label 3 resumes once the update flow has finished, so the body simply
                        // ends.
                        if (label != 3) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        t6.b_2.r(result)
                        return unit
                    }
                    state = current as t0_2
                    // Only an r0.c_2 state emits its value. u0_2 and m0_2 throw, k0_2 ends without
                    // following updates, and any other state goes on to the update flow without an
                    // emission.
                    if (state is r0.c_2) {
                        val value = state.b
                        arg2 = collector
                        arg1 = state
                        label = 2
                        if (collector.b(value, this) === suspended) return suspended
                    } else {
                        if (state is u0_2) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        if (state is m0_2) {
                            throw state.b
                        }
                        if (state is k0_2) {
                            return unit
                        }
                    }
                }
                // Follows later updates, starting from the state read above.
                val updates = store.j_2.d as n6.v_2
                // Updates from store.j_2.d pass through three q_2 stages, the last one seeded with
                // the state read above, and are then wrapped by w4.c_2 with n_2 as completion.
                val readTask = m_2(store, null, 0)
                val first = q_2(25, readTask, updates)
                val mapper = m5.u_2(2, null)
                val second = q_2(28, first, mapper)
                val stateTask = StateTask(state, null, 2)
                val third = q_2(27, second, stateTask)
                val wrapped = w4.c_2(third, 17)
                val completion = n_2(store, null)
                val flow = n6.g_2(wrapped, completion)
                // The label 3 resume reads neither field, so both are cleared before the
                // collection.
                arg2 = null
                arg1 = null
                label = 3
                // A collector of type y_2 makes the body throw its c instead of collecting.
                if (collector is y_2) {
                    throw collector.c
                }
                val collected = flow.d(collector, this)
                if (collected === suspended) suspended else unit
            }
            else -> {
                val store = arg2 as r0.a0_2
                var outcome = result
                if (label != 0) {
                    if (label != 1) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    t6.b_2.r(outcome)
                } else {
                    t6.b_2.r(outcome)
                    val scope = arg1 as u_2
                    // The ack is created, and F(null) is called on it, before the message is
                    // built. The caller later suspends on it through U.
                    val ack = k6.n_2(true)
                    ack.F(null)
                    // The message carries the transform, the ack, the state read at this moment
                    // and the caller's context.
                    val current: t0_2 = store.j_2.j()
                    val message = l0_2(arg3 as v5.g_2 as p<*, *, *>, ack, current, scope.e())
                    val actor = store.n
                    val sent = (actor.e as m6.c_2).j(message)
                    // A closed channel rethrows its cause, or m6.m_2 when it closed without one.
                    // An i_2 result fails the check.
                    if (sent is m6.h_2) {
                        val cause = sent.a
                        throw cause ?: m6.m_2("Channel was closed normally")
                    }
                    if (sent is i_2) {
                        throw IllegalStateException("Check failed.")
                    }
                    // Only the first pending message starts the consumer.
                    if (((actor.f as p2.j).d as AtomicInteger).getAndIncrement() == 0) {
                        w_2.g(actor.c as u_2, StoreJob(actor, null, 5))
                    }
                    label = 1
                    // Suspends until the ack completes, and label 1 then returns its value.
                    outcome = ack.U(this)
                    if (outcome === suspended) return suspended
                }
                outcome
            }
        }
    }
}
