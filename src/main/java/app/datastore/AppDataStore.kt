/*
 * Builds one data store per instance from the given name. The constructor adds a fresh job to a
 * base coroutine context, builds a delegate from the name, a corruption handler, a migrations
 * function and a scope, and then fills the delegate's cached store under a lock. The result is
 * kept in dataStore, and updateData hands a StoreJob bound to this instance and the transform to
 * w_2.j.
 */
package app.datastore

import android.content.Context

import androidx.lifecycle.n0_2

import c6.l_2

import k6.d0_2
import k6.e1_2
import k6.r0_2
import k6.t_2
import k6.w_2

import l1.h_2

import r0.a0_2
import r0.e0_2

import t5.j

/** Holds the data store named [name], created once through a shared delegate. */
class AppDataStore(context: Context, @JvmField val name: String) {
    companion object {
        /**
         * Holds one property reference with no bound receiver, naming dataStore through a getter
         * that takes a Context and returns a DataStore.
         */
        @JvmField
        val delegates: Array<h6.g_2<*>> = arrayOf(
            kotlin.jvm.internal.n_2(
                kotlin.jvm.internal.c_2.NO_RECEIVER, AppDataStore::class.java, "dataStore",
                "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0
            )
        )
    }

    @JvmField val threadLocal = ThreadLocal<Any?>()

    @JvmField val dataStore: h_2

    init {
        val corruptionSource = StoreFunction(this, 0)
        val corruptionHandler = w4.c_2(corruptionSource, 18)
        // The same function goes into the delegate and is later invoked with the application
        // context. Its result must be a List, or the cast inside the lock throws.
        val produceMigrations = StoreFunction(this, 1)
        d0_2.a // initializes the dispatcher holder
        var scopeBase: j = r6.d_2.e
        val job = e1_2()
        // Adds the new job element to the base context, keeping any interceptor last.
        if (job !== t5.k_2.c) {
            // Removing the job's key first drops any older element under that key. When nothing
            // else remains, the job alone becomes the base.
            val remaining: j = scopeBase.k(job.key)
            val empty = t5.k_2.c
            if (remaining === empty) {
                scopeBase = job
            } else {
                val interceptorKey = t5.f_2.c
                val interceptor = remaining.d(interceptorKey) as t5.g_2?
                if (interceptor == null) {
                    scopeBase = t5.d_2(remaining, job)
                } else {
                    // With a base of A plus an interceptor, A is combined with the job and the
                    // interceptor is appended last. When only the interceptor remains, the result
                    // is the job followed by the interceptor.
                    val rest: j = remaining.k(interceptorKey)
                    if (rest === empty) {
                        scopeBase = t5.d_2(job, interceptor)
                    } else {
                        val combined = t5.d_2(rest, job)
                        scopeBase = t5.d_2(combined, interceptor)
                    }
                }
            }
        }
        val scopeContext: j = if (scopeBase.d(t_2.d) == null) scopeBase.o(r0_2()) else scopeBase
        val scope = p6.d_2(scopeContext)
        val delegate = u0.a_2(name, corruptionHandler, produceMigrations, scope)
        var instance: h_2? = delegate.c
        if (instance == null) {
            // Checks again inside the lock on delegate.b, so that of threads racing here only the
            // first builds the store and the rest reuse delegate.c.
            instance = synchronized(delegate.b) {
                if (delegate.c == null) {
                    val applicationContext = context.applicationContext
                    val migrations = produceMigrations.invoke(applicationContext) as List<*>
                    val fileProducer = t0.a_2(applicationContext, delegate, 1)
                    val storage = e0_2(n0_2(fileProducer, 2))
                    val migrationList = com.google.android.gms.internal.auth.r0_2.o(StoreJob(migrations, null, 2))
                    val store = a0_2(storage, migrationList, corruptionHandler, scope)
                    val inner = h_2(store, 20)
                    delegate.c = h_2(inner, 20)
                }
                delegate.c!!
            }
        }
        dataStore = instance
    }

    /** Runs [transform] against the store and blocks until it is done. */
    fun updateData(transform: l_2<*, *>) {
        w_2.j(StoreJob(this, transform, null, 0))
    }
}
