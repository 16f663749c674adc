/*
 * Hosts an in-app browser screen. onCreateView inflates the layout, checks each required child in
 * turn and bundles the ones it uses into a BrowserViews held by the fragment. onViewCreated then
 * gives three buttons their click listeners, two of which receive that same BrowserViews.
 * hostActivity is set in onAttach and cleared in onDetach. Listeners are attached only while both
 * hostActivity and browserViews are present, so a failed or skipped onCreateView leaves the
 * buttons without handlers.
 */
package com.solrinia.instagramdownloader.ui.fragments.browser

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.sheet.callbacks.MainClickListener
import browseractions.BrowserClickListener
import views.BrowserViews

class BrowserFragment : Fragment() {
   /**
    * Held between onAttach and onDetach; onViewCreated passes it to MainClickListener.
    */
   var hostActivity: FragmentActivity? = null
   /**
    * Filled only after every lookup succeeds, so none of its views is null. The leading image view
    * and two of the text views are checked but not stored.
    */
   var browserViews: BrowserViews? = null

   public override fun onAttach(context: Context) {
      super.onAttach(context);
      this.hostActivity = context as FragmentActivity;
   }

   public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
      // Returned unattached because attachToRoot is false; the fragment adds it to container.
      val view: View = inflater.inflate(2131558493, container, false);
      // Every required child view must be present, otherwise the missing id is reported.
      var id = 2131361963;
      if (ViewBindings.findChildViewById<View>(view, 2131361963) as ImageView? != null) {
         // Each lookup sets id first, so a failure further down reports the view that was being
         // looked for.
         id = 2131361986;
         val openInstagramButton = ViewBindings.findChildViewById<View>(view, 2131361986) as TextView?;
         if (openInstagramButton != null) {
            id = 2131362272;
            val introLayout = ViewBindings.findChildViewById<View>(view, 2131362272) as ConstraintLayout?;
            if (introLayout != null) {
               id = 2131362284;
               val searchButton = ViewBindings.findChildViewById<View>(view, 2131362284) as ImageFilterView?;
               if (searchButton != null) {
                  id = 2131362317;
                  val addressBar = ViewBindings.findChildViewById<View>(view, 2131362317) as LinearLayout?;
                  if (addressBar != null) {
                     id = 2131362836;
                     if (ViewBindings.findChildViewById<View>(view, 2131362836) as TextView? != null) {
                        id = 2131362879;
                        if (ViewBindings.findChildViewById<View>(view, 2131362879) as TextView? != null) {
                           id = 2131362911;
                           val openAppButton = ViewBindings.findChildViewById<View>(view, 2131362911) as TextView?;
                           if (openAppButton != null) {
                              id = 2131362931;
                              val addressText = ViewBindings.findChildViewById<View>(view, 2131362931) as TextView?;
                              if (addressText != null) {
                                 id = 2131362973;
                                 val webView = ViewBindings.findChildViewById<View>(view, 2131362973) as WebView?;
                                 if (webView != null) {
                                    // The layout root must be a ScrollView, or this cast throws
                                    // ClassCastException.
                                    val root: ScrollView = view as ScrollView;
                                    // BrowserViews takes its views by position, so the argument
                                    // order must match its constructor.
                                    this.browserViews = BrowserViews(root, openInstagramButton, introLayout, searchButton, addressBar, openAppButton, addressText, webView);
                                    return root;
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // getResourceName turns the numeric id into its resource name for the message.
      val resourceName: String = view.getResources().getResourceName(id);
      throw NullPointerException("Missing required view with ID: " + resourceName);
   }

   public override fun onDetach() {
      super.onDetach();
      // After this, onViewCreated attaches no listeners until the fragment is attached again.
      this.hostActivity = null;
   }

   public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState);
      // Local copies of the nullable fields let the checks below smart-cast them.
      val host: FragmentActivity? = this.hostActivity;
      if (host != null) {
         val views: BrowserViews? = this.browserViews;
         if (views != null) {
            // The same listener class serves the downloads screen's action button with 2 instead
            // of 1.
            views.openAppButton.setOnClickListener(MainClickListener(host, 1));
            // Both BrowserClickListener instances share the same views. They differ only in the
            // second argument: 0 for openInstagramButton, 1 for searchButton.
            views.openInstagramButton.setOnClickListener(BrowserClickListener(views, 0));
            views.searchButton.setOnClickListener(BrowserClickListener(views, 1));
         }
      }
   }
}
