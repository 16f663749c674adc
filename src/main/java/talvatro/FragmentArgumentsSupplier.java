/*
 * Supplies a fragment's argument Bundle on demand as a Function0. It throws IllegalStateException,
 * naming the fragment, when the fragment has no arguments.
 */
package talvatro;

import android.os.Bundle;

import com.solrinia.instagramdownloader.ui.fragments.how_to_download.TalvaTroFragment;

import kotlin.jvm.functions.Function0;

public final class FragmentArgumentsSupplier implements Function0 {
   public final TalvaTroFragment fragment;

   public FragmentArgumentsSupplier(TalvaTroFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      // Read at each invoke, so later argument changes are seen.
      Bundle value = this.fragment.getArguments();
      if (value != null) {
         return value;
      } else {
         throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
      }
   }
}
