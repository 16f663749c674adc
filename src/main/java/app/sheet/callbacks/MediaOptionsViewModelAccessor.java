/*
 * Zero-argument function that, by action code, returns the host activity's ViewModelStore (0),
 * default CreationExtras (1) or default ViewModelProvider factory (any other value), the three
 * parts a ViewModelProvider lookup needs, so ViewModels reached through them are scoped to the
 * activity.
 */
package app.sheet.callbacks;

import com.solrinia.instagramdownloader.ui.bottom_sheets.MediaOptionsBottomSheetFragment;

import functions.FunctionWithArity;

import kotlin.jvm.functions.Function0;

public final class MediaOptionsViewModelAccessor extends FunctionWithArity implements Function0 {
   public final MediaOptionsBottomSheetFragment fragment;
   public final int action;

   public MediaOptionsViewModelAccessor(MediaOptionsBottomSheetFragment fragment, int action) {
      super(0);
      this.action = action;
      this.fragment = fragment;
   }

   /**
    * requireActivity throws IllegalStateException when the fragment is not attached, so this must
    * only be invoked while it is.
    */
   public Object invoke() {
      switch (action) {
         case 0:

            return fragment.requireActivity().getViewModelStore();
         case 1:

            return fragment.requireActivity().getDefaultViewModelCreationExtras();
         default:

            return fragment.requireActivity().getDefaultViewModelProviderFactory();
      }
   }
}
