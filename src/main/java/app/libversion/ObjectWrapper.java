package app.libversion;

import B4.f_2;

import C1.E_2;

import D0.i0_2;

import J0.d_2;

import M4.J_2;

import Qa.g_2;
import Qa.m_2;
import Qa.n_2;
import Qa.q_2;

import U.V_2;
import U.h_2;
import U.v_2;
import U.x_2;

import V.r_2;

import Y5.I_2;
import Y5.L_2;
import Y5.O_2;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.widget.NestedScrollView;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.perf.metrics.Trace;

import app.net.C_2;
import app.net.s_2;
import app.net.t_2;
import app.net.y_2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArrayDeque;

import w0.D_2;
import w0.p_2;

import z0.u_2;

/**
 * Each method casts value to the one type it expects, so only methods matching how this instance
 * was built may be called; any other throws ClassCastException.
 */
public class ObjectWrapper implements C4.c_2, d_2, P0.d_2, g_2, r_2, h_2, OnSuccessListener, OnFailureListener,
		OnCanceledListener, t_2 {
	public Object value;

	public static ObjectWrapper obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
		return new ObjectWrapper(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
	}
	public static volatile ObjectWrapper instance;


	public ObjectWrapper(Object value) {
		this.value = value;
	}

	/**
	 * Any code not listed gets an empty HashSet, the type LibraryVersionInfo.getDescription casts
	 * value to.
	 */
	public ObjectWrapper(int type) {
		switch (type) {
			case 4:
				{
					C7.n_2 launcher = new C7.n_2();
					LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
					launcher.b = queue;
					ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 15L, TimeUnit.SECONDS, queue,
							new N7.b_2("LauncherTask"));
					// Three fixed threads over an unbounded queue; allowing core timeout lets all
					// three exit after 15 s idle.
					executor.allowCoreThreadTimeOut(true);
					launcher.a = executor;
					this.value = launcher;
					return;
				}
			case 9:
				this.value = new i0_2(1);
				return;
			case 10:
				this.value = new J0.b_2(0);
				return;
			case 14:
				this.value = new d0.a_2(18);
				return;
			case 23:
				this.value = new HashMap<>();
				new HashMap<>();
				return;
			case 24:
				// Count 1: whichever of onSuccess, onFailure or onCanceled fires first releases
				// waiters; later calls change nothing.
				this.value = new CountDownLatch(1);
				return;
			case 27:
				this.value = null;
				return;
			case 28:
				this.value = new e3.p_2(500L);
				return;
			default:
				this.value = new HashSet<>();
				return;
		}
	}

	public ObjectWrapper(View view) {
		if (Build.VERSION.SDK_INT >= 30) {
			x_2 controller = new x_2(view);
			controller.b = view;
			this.value = controller;
			return;
		}
		this.value = new v_2(view);
	}

	public ObjectWrapper() {}

	@Override
	public n_2 a() {
		try {
			IOException firstException = null;
			// Loops until the flag n is set, then fails with "Canceled".
			while (!((m_2)((Q1.b_2)this.value).d).n) {
				try {
					Qa.r_2 plan = ((Q1.b_2)this.value).c();
					if (!plan.isReady()) {
						q_2 connectResult = plan.d();
						if (connectResult.b == null && connectResult.c == null) {
							// Falls back to f() only when d() produced neither a next plan nor a
							// failure.
							connectResult = plan.f();
						}
						Qa.c_2 nextPlan = connectResult.b;
						Throwable failure = connectResult.c;
						if (failure != null) {
							throw failure;
						} else if (nextPlan != null) {
							ArrayDeque deferredPlans = (ArrayDeque) ((Q1.b_2)this.value).h;
							// The follow-up plan goes to the front of deque h before retrying.
							deferredPlans.addFirst(nextPlan);
							continue;
						}
					}
					return plan.b();
				} catch (IOException e) {
					// The first IOException is the one eventually thrown; later ones are passed
					// with it to W9.c_2.a.
					if (firstException == null) {
						firstException = e;
					} else {
						W9.c_2.a(firstException, e);
					}
					// When a(null) returns false, no retry remains and the loop ends.
					if (!((Q1.b_2)this.value).a(null)) {
						throw firstException;
					}
				}
			}
			throw new IOException("Canceled");
		} catch (Throwable thrown) {
			// Checked exceptions leave unwrapped; rethrow never returns normally.
			throw rethrow(thrown);
		}
	}

	@Override
	public boolean b(View view) {
		SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.value;
		int offsetToLeft = 1;
		if (behavior.v(view)) {
			WeakHashMap weakHashMap = V_2.a;
			boolean isRtl = view.getLayoutDirection() == 1;
			int swipeDirection = behavior.d;
			// Slides left by the view's width when direction is 0 in RTL layout or 1 in LTR;
			// otherwise right.
			if (!(swipeDirection == 0 && isRtl) && (swipeDirection != offsetToLeft || isRtl)) {
				offsetToLeft = 0;
			}
			view.offsetLeftAndRight(offsetToLeft != 0 ? -view.getWidth() : view.getWidth());
			view.setAlpha(0.0f);
			return true;
		}
		return false;
	}

	@Override
	public Q1.b_2 c() {
		return (Q1.b_2) this.value;
	}



	@Override
	public boolean d(float velocityY) {
		// Zero velocity is left unhandled; otherwise any running scroll animation is stopped
		// before flinging with the truncated velocity.
		if (velocityY == 0.0f) {
			return false;
		}
		this.f();
		((NestedScrollView) this.value).j((int) velocityY);
		return true;
	}

	@Override
	public float e() {
		return -((NestedScrollView) this.value).getVerticalScrollFactorCompat();
	}

	@Override
	public void f() {
		((NestedScrollView) this.value).d.abortAnimation();
	}

	public O_2 toProto() {
		L_2 builder = O_2.A();
		builder.q(((Trace) this.value).d);
		builder.o(((Trace) this.value).k.a);
		Trace trace = (Trace) this.value;
		builder.p(trace.k.c(trace.l));
		for (R5.c_2 counter : (Collection<R5.c_2>) ((Trace) this.value).e.values()) {
			builder.m(counter.b.get(), counter.a);
		}
		List<Trace> subtraces = ((Trace) this.value).h;
		if (!subtraces.isEmpty()) {
			for (Trace subtrace : subtraces) {
				// Subtraces are converted recursively.
				builder.j((O_2)(new ObjectWrapper(subtrace)).toProto());
			}
		}
		builder.l(((Trace) this.value).getAttributes());
		Trace sessionTrace = (Trace) this.value;
		List sessions;
		// Sessions are copied under the lock on g, dropping nulls; the result is attached only
		// when U5.a_2.b returns non-null.
		synchronized (sessionTrace.g) {
			ArrayList nonNullSessions = new ArrayList<>();
			for (U5.a_2 session : (List<U5.a_2>) sessionTrace.g) {
				if (session != null) {
					nonNullSessions.add(session);
				}
			}
			sessions = Collections.unmodifiableList(nonNullSessions);
		}
		I_2[] sessionProtos = U5.a_2.b(sessions);
		if (sessionProtos != null) {
			builder.d((List) Arrays.asList(sessionProtos));
		}
		return (O_2) builder.build();
	}

	public List parseCaptionTracks(E_2 streamInfo) {
		boolean isDigital;
		z0.o_2 data = new z0.o_2((byte[]) streamInfo.d);

		List list = (J_2) this.value;
		// Each descriptor is tag byte, length byte, body; jumping to nextDescriptorPosition skips
		// unread or unknown bodies.
		while (data.a() > 0) {
			int descriptorTag = data.t();
			int descriptorLength = data.t();
			int nextDescriptorPosition = data.b + descriptorLength;
			if (descriptorTag == 134) {
				// The wrapped default list is replaced, so the last tag-134 descriptor wins;
				// without one the default is returned.
				list = new ArrayList<>();
				int serviceCount = data.t() & 31;
				for (int i = 0; i < serviceCount; i++) {
					String language = data.r(3, StandardCharsets.UTF_8);
					int serviceType = data.t();
					if ((serviceType & 128) != 0) {
						isDigital = true;
					} else {
						isDigital = false;
					}
					// Bit 7 selects CEA-708 with channel in the low six bits, e.g. 0xC5 gives
					// channel 5; otherwise CEA-608 channel 1.
					int accessibilityChannel = isDigital ? serviceType & 63 : 1;
					String mimeType = isDigital ? "application/cea-708" : "application/cea-608";
					byte flags = (byte) data.t();
					data.G(1);
					List initializationData = null;
					if (isDigital) {
						boolean wideAspectRatio;
						// Bit 6 of flags picks init data {1} over {0}.
						if ((flags & 64) != 0) {
							wideAspectRatio = true;
						} else {
							wideAspectRatio = false;
						}
						byte[] bytes = z0.b_2.a;
						if (wideAspectRatio) {
							initializationData = Collections.singletonList(new byte[]{1});
						} else {
							initializationData = Collections.singletonList(new byte[]{0});
						}
					}
					w0.o_2 formatBuilder = new w0.o_2();
					formatBuilder.m = D_2.o(mimeType);
					formatBuilder.d = language;
					formatBuilder.H = accessibilityChannel;
					formatBuilder.p = initializationData;
					list.add(new p_2(formatBuilder));
				}
			}
			data.F(nextDescriptorPosition);
		}
		return list;
	}

	public void applyVideoTimestamp() {
		long timestamp;
		G0.h_2 target = (G0.h_2) this.value;
		synchronized (S0.b_2.b) {
			if (S0.b_2.c) {
				timestamp = S0.b_2.d;
			} else {
				// Long.MIN_VALUE + 1 is used when flag c is unset.
				timestamp = -9223372036854775807L;
			}
		}
		target.L = timestamp;
		target.w(true);
	}

	public void removeFrameListener(Activity activity) {
		ArrayList<WeakReference<Activity>> activityReferences;
		i0_2 tracker = (i0_2) this.value;
		activityReferences = (ArrayList<WeakReference<Activity>>) tracker.c;
		Iterator<WeakReference<Activity>> it = activityReferences.iterator();
		while (true) {
			if (it.hasNext()) {
				WeakReference<Activity> next = it.next();
				if (next.get() == activity) {
					// Breaking right after removal avoids reusing an iterator invalidated by
					// list.remove; only the first match goes.
					activityReferences.remove(next);
					break;
				}
			} else {
				break;
			}
		}
		// Runs even when no reference matched.
		activity.getWindow().removeOnFrameMetricsAvailableListener((I.m_2) tracker.d);
	}

	public int getImageSupportLevel(p_2 format) {
		String mimeType = format.n;
		// Null or non-image MIME types get first argument 0.
		if (mimeType == null || (!D_2.l(mimeType))) {
			return D0.g_2.c(0, 0, 0, 0);
		} else {
			int sdkInt = u_2.a;
			String sampleMimeType = format.n;
			int imageType = -1;
			switch (sampleMimeType) {
				case "image/avif":
					imageType = 0;
					break;
				case "image/heic":
					imageType = 1;
					break;
				case "image/heif":
					imageType = 2;
					break;
				case "image/jpeg":
					imageType = 3;
					break;
				case "image/webp":
					imageType = 4;
					break;
				case "image/bmp":
					imageType = 5;
					break;
				case "image/png":
					imageType = 6;
					break;
			}
			switch (imageType) {
				case 0:
					// AVIF needs API 34 and HEIC/HEIF API 26; other listed formats always get 4,
					// everything else 1.
					if (sdkInt >= 34) {
						return D0.g_2.c(4, 0, 0, 0);
					}
					break;
				case 1:
				case 2:
					if (sdkInt >= 26) {
						return D0.g_2.c(4, 0, 0, 0);
					}
					break;
				case 3:
				case 4:
				case 5:
				case 6:
					return D0.g_2.c(4, 0, 0, 0);
			}
			return D0.g_2.c(1, 0, 0, 0);
		}
	}

	@Override
	public s_2 n(y_2 factory) {
		C_2 unitLoader = C_2.b;
		Resources resources = (Resources) this.value;
		return new e3.b_2(resources, unitLoader);
	}

	@Override
	public void onCanceled() {
		((CountDownLatch) this.value).countDown();
	}

	@Override
	public void onFailure(Exception e) {
		((CountDownLatch) this.value).countDown();
	}

	@Override
	public void onSuccess(Object obj) {
		((CountDownLatch) this.value).countDown();
	}

	@Override
	public Object zza() {
		return ((f_2) this.value).b;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
