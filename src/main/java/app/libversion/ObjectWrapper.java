package app.libversion;

import B4.f_2;


import D0.i0_2;

import J0.d_2;



import U.v_2;
import U.x_2;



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

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UnitModelLoader;
import app.net.ModelLoaderBuilder;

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



/**
 * Each method casts value to the one type it expects, so only methods matching how this instance
 * was built may be called; any other throws ClassCastException.
 */
public class ObjectWrapper implements C4.c_2, d_2, P0.d_2, OnSuccessListener, OnFailureListener,
		OnCanceledListener, ModelLoaderBuilder {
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
	public ModelLoader build(MultiModelLoaderFactory factory) {
		UnitModelLoader unitLoader = UnitModelLoader.getInstance();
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
