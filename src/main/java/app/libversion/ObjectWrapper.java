/*
 * Holds one untyped value whose concrete type depends on the constructor used, and each interface
 * method casts that value to the type it expects. A wrapper built with type 24 holds a latch that
 * any task outcome (success, failure or cancel) counts down. One wrapping Resources serves as a
 * model loader builder, and the default int branch yields the HashSet that LibraryVersionInfo
 * reads. Calling a method on a wrapper that holds another type fails with a ClassCastException.
 */
package app.libversion;







import app.insets.Api30KeyboardController;
import app.insets.LegacyKeyboardController;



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
import com.bumptech.glide.load.model.ModelCache;

import app.fetch.FileDownloadThreadFactory;
import app.fetch.LaunchTaskPool;
import app.net.ModelLoaderBuilder;
import app.net.ResourceIdLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UnitModelLoader;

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



public class ObjectWrapper implements ValueProvider, OnSuccessListener, OnFailureListener,
		OnCanceledListener, ModelLoaderBuilder {
	public Object value;

	/**
	 * The collection info is created non-hierarchical. The row, column and selection-mode
	 * arguments pass through unchanged.
	 */
	public static ObjectWrapper obtainCollectionInfo(int rowCount, int columnCount, int selectionMode) {
		return new ObjectWrapper(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode));
	}
	public static volatile ObjectWrapper instance;


	public ObjectWrapper(Object value) {
		this.value = value;
	}

	public ObjectWrapper(int type) {
		switch (type) {
			case 4:
				{
					// Type 4 builds a fixed pool of three threads that share the launcher's queue.
					// Because core timeout is allowed, idle threads exit after 15 seconds, so the
					// pool can shrink to zero.
					LaunchTaskPool launcher = new LaunchTaskPool();
					LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
					launcher.workQueue = queue;
					ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 15L, TimeUnit.SECONDS, queue,
							new FileDownloadThreadFactory("LauncherTask"));
					executor.allowCoreThreadTimeOut(true);
					launcher.pool = executor;
					this.value = launcher;
					return;
				}
			case 9:
				this.value = new FrameMetricsState(1);
				return;
			case 10:
				this.value = new KindHolder(0);
				return;
			case 14:
				this.value = new KindHolder(18);
				return;
			case 23:
				this.value = new HashMap<>();
				new HashMap<>();
				return;
			case 24:
				// With a count of one, the first task callback releases every thread waiting on
				// the latch.
				this.value = new CountDownLatch(1);
				return;
			case 27:
				this.value = null;
				return;
			case 28:
				this.value = new ModelCache<>(500L);
				return;
			default:
				this.value = new HashSet<>();
				return;
		}
	}

	public ObjectWrapper(View view) {
		// Devices at API 30 (R) or above get an Api30KeyboardController with its target view set.
		// Older devices get a LegacyKeyboardController.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Api30KeyboardController controller = new Api30KeyboardController(view);
			controller.targetView = view;
			this.value = controller;
			return;
		}
		this.value = new LegacyKeyboardController(view);
	}

	public ObjectWrapper() {}

	@Override
	public ModelLoader build(MultiModelLoaderFactory factory) {
		UnitModelLoader unitLoader = UnitModelLoader.getInstance();
		// Requires a wrapper built around a Resources instance. The loader is paired with the
		// shared unit loader.
		Resources resources = (Resources) this.value;
		return new ResourceIdLoader(resources, unitLoader);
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
	public void onSuccess(Object result) {
		((CountDownLatch) this.value).countDown();
	}

	@Override
	public Object zza() {
		// Unwraps one level: the held value must itself be a ValueHolder, and that holder's field
		// is returned.
		return ((ValueHolder) this.value).value;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Erasure makes this cast unchecked, so a checked exception escapes without a throws
		// clause. The RuntimeException return type lets callers write throw rethrow(t).
		throw (T) thrown;
	}

}
