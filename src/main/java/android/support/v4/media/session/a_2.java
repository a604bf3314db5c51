/*
 * Gathers unrelated static helpers and an abstract base for creating typefaces. The static helpers
 * close a resource while keeping an earlier failure, check an index, rebuild a ParcelPayload from
 * bytes, choose edge-effect and tooltip behaviour by API level, read the emoji set through
 * reflection, look up feature flags and escape bytes. The instance methods build a Typeface by
 * writing data into the File returned by r0_2.m and deleting that file on every exit. findBestFont
 * picks the closest weight and slant. The abstract methods leave font-family creation and the
 * PendingFuture and WaiterNode updates to subclasses.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EdgeEffect;

import fontres.FontFamilyResource;

import com.google.android.gms.common.internal.r_2;
import com.google.android.gms.internal.auth.r0_2;
import com.google.android.gms.internal.auth.r1;

import fontmatch.FontVariant;

import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import features.Feature;
import features.FeatureFlag;
import features.FeatureTable;
import features.FeatureVariant;

import tooltips.TooltipApi26;
import tooltips.TooltipPopup;

import edgeeffects.EdgeEffectApi31;
import edgeeffects.EdgeEffectLegacy;

import futures.ListenerNode;
import futures.PendingFuture;
import futures.WaiterNode;

import parcels.ParcelPayload;

import styles.StyleSelector;

public abstract class a_2
{
    public static boolean constructorFieldFetched = false;
    public static Field constructorField;

    public static boolean fontClassFetched = false;
    public static Class fontClass;

    public static boolean styleFieldFetched = false;
    public static Field styleField;

    public static boolean typefaceFieldAFetched = false;
    public static Field typefaceFieldA;

    public a_2()
    {
        new ConcurrentHashMap();
    }

    public a_2(int ignored) {}

    /**
     * When throwable is null, a failure in close propagates. When throwable is set, the close
     * failure goes to r0_2.a together with throwable and is not rethrown here. A null closeable
     * does nothing, and the given throwable itself is never rethrown by this method.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable throwable) {
        try {
            if (closeable != null) {
                if (throwable == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeException) {
                        r0_2.a(throwable, closeException);
                    }
                }
            }
        } catch (Throwable th) {
            // Anything caught here, checked or not, leaves through sneakyThrow unchanged, so
            // callers need no throws clause.
            throw sneakyThrow(th);
        }
    }

    /**
     * Only a toIndex strictly above lastIndex fails, so an exclusive end equal to the size passes.
     * For example, toIndex 5 with lastIndex 4 gives "toIndex (5) is greater than size (4)."
     */
    public static final void checkToIndex(int toIndex, int lastIndex) {
        if (toIndex > lastIndex) {
            StringBuilder b = new StringBuilder("toIndex (");
            b.append(toIndex);
            b.append(") is greater than size (");
            b.append(lastIndex);
            b.append(").");
            throw new IndexOutOfBoundsException(b.toString());
        }
    }

    public static ParcelPayload unmarshallParcelable(byte[] bytes, Parcelable.Creator creator) {
        r_2.g(creator);
        Parcel obtain = Parcel.obtain();
        // The whole array is read in, which leaves the read position at the end of the data.
        obtain.unmarshall(bytes, 0, bytes.length);
        // Rewinding to 0 lets the creator read from the first byte. Without it, createFromParcel
        // would read past the data.
        obtain.setDataPosition(0);
        // The creator must produce a ParcelPayload, or the cast throws ClassCastException.
        ParcelPayload result = (ParcelPayload) creator.createFromParcel(obtain);
        obtain.recycle();
        return result;
    }

    /**
     * Below API 31 no distance is tracked, so 0 is reported.
     */
    public static float getEdgeEffectDistance(EdgeEffect edgeEffect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(edgeEffect);
        }
        return 0.0f;
    }

    public static Set emojiConsistencySet() {
        Set<?> set;
        Set<?> emojiSet;
        try {
            // The platform class and method are reached by name. On a platform without them the
            // lookup throws, and the catch below returns an empty set.
            Object obj = Class.forName("android.text.EmojiConsistency").getMethod("getEmojiConsistencySet", null).invoke(null, null);
            if (obj == null) {
                set = Collections.EMPTY_SET;
            } else {
                emojiSet = (Set) obj;
                // Every entry must be a code point sequence.
                for (Object element : emojiSet) {
                    // A single element that is not an int[] makes the whole result empty, rather
                    // than being filtered out.
                    if (!(element instanceof int[])) {
                        return Collections.EMPTY_SET;
                    }
                }
                return emojiSet;
            }
        } catch (Throwable unused) {
            return Collections.EMPTY_SET;
        }
        return set;
    }

    /**
     * Several flags may share one name, so every match is collected. The result is true if any one
     * of them is supported by the framework or by WebView. A name with no match throws instead of
     * returning false.
     */
    public static boolean isFeatureEnabled(String str) {
        // Reading the table forces the feature classes to initialise.
        FeatureVariant defaultVariant = FeatureTable.DEFAULT;
        Collection<Feature> allFeatures = Collections.unmodifiableSet(FeatureFlag.VALUES);
        HashSet<Feature> hashSet = new HashSet<>();
        for (Feature feature : allFeatures) {
            if (((FeatureFlag) feature).name.equals(str)) {
                hashSet.add(feature);
            }
        }
        if (hashSet.isEmpty()) {
            throw new RuntimeException("Unknown feature ".concat(str));
        }
        Iterator<Feature> it = hashSet.iterator();
        while (it.hasNext()) {
            // Each element of FeatureFlag.VALUES is cast to FeatureFlag, so the set must hold only
            // that type.
            FeatureFlag flag = (FeatureFlag) it.next();
            if (flag.isSupportedByFramework() || flag.isSupportedByWebView()) {
                return true;
            }
        }
        return false;
    }

    /**
     * On API 31 and above the value from EdgeEffectApi31.onPullDistance is returned. Older
     * platforms only apply the pull and report the whole deltaDistance back.
     */
    public static float onEdgeEffectPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement);
        }
        EdgeEffectLegacy.onPull(edgeEffect, deltaDistance, displacement);
        return deltaDistance;
    }

    public static void setTooltipText(View view, CharSequence charSequence) {
        if (Build.VERSION.SDK_INT >= 26) {
            TooltipApi26.setTooltipText(view, charSequence);
            return;
        }
        // Below API 26 a pending popup anchored to this view is dropped first, so it cannot show
        // stale text.
        TooltipPopup pending = TooltipPopup.pendingPopup;
        if (pending != null && pending.anchor == view) {
            TooltipPopup.setPendingPopup(null);
        }
        // Null or empty text turns the tooltip off. It hides the active popup only if it belongs
        // to this view, and strips the long-click and hover handling.
        if (TextUtils.isEmpty(charSequence)) {
            TooltipPopup active = TooltipPopup.activePopup;
            if (active != null && active.anchor == view) {
                active.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // Non-empty text builds a new TooltipPopup for the view; no reference to it is kept here.
        new TooltipPopup(view, charSequence);
    }

    public static String escapeBytes(r1 bytes) {
        // Each index below bytes.e() is read through bytes.c(i). The builder starts at that size
        // because every output byte needs at least one character.
        StringBuilder builder = new StringBuilder(bytes.e());
        for (int i = 0; i < bytes.e(); i++) {
            byte c = bytes.c(i);
            // The double quote, the single quote and the backslash get a backslash prefix. Bytes 7
            // to 13 get their letter escapes.
            if (c == 34) {
                builder.append("\\\"");
            } else if (c != 39) {
                if (c == 92) {
                    builder.append("\\\\");
                } else {
                    switch (c) {
                        case 7:
                            builder.append("\\a");
                            break;
                        case 8:
                            builder.append("\\b");
                            break;
                        case 9:
                            builder.append("\\t");
                            break;
                        case 10:
                            builder.append("\\n");
                            break;
                        case 11:
                            builder.append("\\v");
                            break;
                        case 12:
                            builder.append("\\f");
                            break;
                        case 13:
                            builder.append("\\r");
                            break;
                        default:
                            // A byte is signed, so values from 128 to 255 arrive negative and fall
                            // into this branch along with control bytes and 127.
                            if (c < 32 || c > 126) {
                                // Non-printable bytes become three-digit octal escapes.
                                builder.append('\\');
                                // The top digit is masked to 2 bits and the others to 3, so sign
                                // extension never leaks in. For example, byte -1 gives 3, 7 and 7,
                                // that is \377, and byte 0 gives \000.
                                builder.append((char) (((c >>> 6) & 3) + 48));
                                builder.append((char) (((c >>> 3) & 7) + 48));
                                builder.append((char) ((c & 7) + 48));
                            } else {
                                builder.append((char) c);
                            }
                            break;
                    }
                }
            } else {
                builder.append("\\'");
            }
        }
        return builder.toString();
    }

    public Typeface createFromFontInfoWithFallback(Context context, List list, int style) {
        // The base class always throws here, so only subclasses that override it support this
        // path.
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public abstract Typeface createFromFontFamily(Context context, FontFamilyResource entry, Resources resources, int style);

    public abstract Typeface createFromFontInfos(Context context, FontVariant[] fonts, int style);

    public Typeface createFromInputStream(Context context, InputStream inputStream) {
        File file = r0_2.m(context);
        Typeface typeface = null;
        if (file == null) {
            return null;
        }
        try {
            // The typeface is built only when r0_2.g reports success for writing the stream into
            // the file. Otherwise null is returned.
            if (r0_2.g(file, inputStream)) {
                typeface = Typeface.createFromFile(file.getPath());
            }
            file.delete();
            return typeface;
        } catch (RuntimeException unused) {
            file.delete();
            return null;
        } catch (Throwable th) {
            file.delete();
            throw th;
        }
    }

    public Typeface createFromResources(Context context, Resources resources, int id, String path, int style) {
        File file = r0_2.m(context);
        Typeface typeface = null;
        if (file == null) {
            return null;
        }
        try {
            // This is the same flow as createFromInputStream, except that r0_2.f fills the file
            // from the resource id. The path and style arguments play no part here.
            if (r0_2.f(file, resources, id)) {
                typeface = Typeface.createFromFile(file.getPath());
            }
            file.delete();
            return typeface;
        } catch (RuntimeException unused) {
            file.delete();
            return null;
        } catch (Throwable th) {
            file.delete();
            throw th;
        }
    }

    public FontVariant findBestFont(FontVariant[] fonts, int style) {
        new StyleSelector(10);
        FontVariant best = null;
        // Bit 2 of style asks for italic and bit 1 for bold, which means weight 700 instead of
        // 400.
        boolean italic = (style & 2) != 0;
        int weight = 400;
        if ((style & 1) != 0) {
            weight = 700;
        }
        int bestScore = Integer.MAX_VALUE;
        // Lowest score wins: weight distance counts double, an italic mismatch adds one.
        for (FontVariant candidate : fonts) {
            // For example, style 3 asks for 700 italic. A 400 italic candidate scores 600, while a
            // 700 upright one scores 1 and wins.
            int score = (Math.abs(candidate.weight - weight) * 2) + (candidate.italic == italic ? 0 : 1);
            // The strict comparison keeps the earliest candidate on a tie. An empty array returns
            // null.
            if (best == null || bestScore > score) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * The boolean results let callers tell whether an update took effect.
     */
    public abstract boolean casListeners(PendingFuture future, ListenerNode listener);

    public abstract boolean casValue(PendingFuture future, Object expect, Object update);

    public abstract boolean casWaiters(PendingFuture future, WaiterNode expect, WaiterNode update);

    public abstract void putNext(WaiterNode waiter, WaiterNode next);

    public abstract void putThread(WaiterNode waiter, Thread thread);

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast checks nothing at run time and the original throwable
        // propagates as-is. The RuntimeException return type lets callers write throw
        // sneakyThrow(th), so the compiler sees the path end.
        throw (T) thrown;
    }

}
