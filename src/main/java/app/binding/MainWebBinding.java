/*
 * Inflates either activity_main or activity_web and gathers its named children into one
 * final-field holder, so code serving both screens can share one type. Each inflate method looks
 * up every required id in turn and keeps the id it is trying in a local. On the first null it
 * leaves a labelled block and turns that id into a NullPointerException that names the resource.
 * On success it calls the constructor for its layout, which maps that layout's views onto the
 * shared fields. The root DrawerLayout is stored both as the private root and as drawer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toolbar;

import app.finder.CrashReport;
import app.graph.ProviderHandle;
import com.app.get.R;
import com.dv.get.all.custom.CustomFrame;
import com.dv.get.all.custom.CustomShadow;
import androidx.drawerlayout.widget.DrawerLayout;
import com.dv.get.all.view.ViewViewDivi;

// Binding shared by activity_main and activity_web; several fields hold a different view
// depending on which layout was inflated.
public final class MainWebBinding {
  /**
   * This is the same object as drawer in both inflate paths; getRoot returns it.
   */
  private final DrawerLayout rootView;

  public final Toolbar actionbar;

  /**
   * In names joined by Or, the activity_main view comes first and the activity_web view second:
   * helpingStub for main, adblockStub for web.
   */
  public final ViewStub helpingOrAdblockStub;

  /**
   * endframe for main, botframe for web.
   */
  public final FrameLayout endOrBotFrame;

  /**
   * leftStub for main, bottomStub for web.
   */
  public final ViewStub leftOrBottomStub;

  /**
   * adding for main, end for web.
   */
  public final LinearLayout addingOrEnd;

  /**
   * left_drawer for main, endframe for web.
   */
  public final FrameLayout leftDrawerOrEndFrame;

  public final ViewViewDivi endshadow;

  /**
   * left_scroll for main, leftDrawer for web.
   */
  public final FrameLayout leftScrollOrDrawer;

  /**
   * Wraps the left_panel view, which both inflate methods cast to CustomShadow before passing it
   * to ProviderHandle.
   */
  public final ProviderHandle leftPanel;

  /**
   * right_drawer for main, left_scroll for web.
   */
  public final FrameLayout rightDrawerOrLeftScroll;

  /**
   * primaryStub for main, leftStub for web.
   */
  public final ViewStub primaryOrLeftStub;

  public final ListView list;

  public final CustomFrame listframe;

  /**
   * topframe for main, mainframe for web.
   */
  public final FrameLayout topOrMainFrame;

  /**
   * Typed View because main stores its top LinearLayout here and web stores its progress
   * ImageView.
   */
  public final View topOrProgress;

  /**
   * ViewGroup fits both the ads RelativeLayout of main and the rightDrawer FrameLayout of web.
   */
  public final ViewGroup adsOrRightDrawer;

  public final ViewStub rightStub;

  /**
   * end for main, top for web.
   */
  public final LinearLayout endOrTop;

  /**
   * secondaryStub, a ViewStub, for main; topframe, a FrameLayout, for web.
   */
  public final View secondaryStubOrTopFrame;

  public final ViewViewDivi topshadow;

  /**
   * Same DrawerLayout instance as the private root.
   */
  public final DrawerLayout drawer;

  /**
   * telegramStub, a ViewStub, for main; wiewframe, a FrameLayout, for web.
   */
  public final View telegramStubOrWiewFrame;

  /**
   * inflateWeb uses this constructor, and its parameter names are activity_web ids. Each is stored
   * in the field whose second name part matches, so endframe goes to leftDrawerOrEndFrame and not
   * to endOrBotFrame.
   */
  public MainWebBinding(
      DrawerLayout rootView, 
      Toolbar actionbar, 
      ViewStub adblockStub, 
      FrameLayout botframe, 
      ViewStub bottomStub, 
      LinearLayout end, 
      FrameLayout endframe, 
      ViewViewDivi endshadow, 
      FrameLayout leftDrawer, 
      ProviderHandle leftPanel, 
      FrameLayout leftScroll, 
      ViewStub leftStub, 
      ListView list, 
      CustomFrame listframe, 
      FrameLayout mainframe, 
      ImageView progress, 
      FrameLayout rightDrawer, 
      ViewStub rightStub, 
      LinearLayout top, 
      FrameLayout topframe, 
      ViewViewDivi topshadow, 
      DrawerLayout drawer, 
      FrameLayout wiewframe) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.helpingOrAdblockStub = adblockStub;
    this.endOrBotFrame = botframe;
    this.leftOrBottomStub = bottomStub;
    this.addingOrEnd = end;
    this.leftDrawerOrEndFrame = endframe;
    this.endshadow = endshadow;
    this.leftScrollOrDrawer = leftDrawer;
    this.leftPanel = leftPanel;
    this.rightDrawerOrLeftScroll = leftScroll;
    this.primaryOrLeftStub = leftStub;
    this.list = list;
    this.listframe = listframe;
    this.topOrMainFrame = mainframe;
    this.topOrProgress = progress;
    this.adsOrRightDrawer = rightDrawer;
    this.rightStub = rightStub;
    this.endOrTop = top;
    this.secondaryStubOrTopFrame = topframe;
    this.topshadow = topshadow;
    this.drawer = drawer;
    this.telegramStubOrWiewFrame = wiewframe;
  }

  /**
   * inflateMain uses this constructor. The two constructors first differ at the third parameter
   * (LinearLayout here, ViewStub there), which is how the compiler picks between them, so changing
   * a parameter type can send a call to the other one.
   */
  public MainWebBinding(
      DrawerLayout rootView, 
      Toolbar actionbar, 
      LinearLayout adding, 
      RelativeLayout ads, 
      DrawerLayout drawer, 
      LinearLayout end, 
      FrameLayout endframe, 
      ViewViewDivi endshadow, 
      ViewStub helpingStub, 
      FrameLayout leftDrawer, 
      ProviderHandle leftPanel, 
      FrameLayout leftScroll, 
      ViewStub leftStub, 
      ListView list, 
      CustomFrame listframe, 
      ViewStub primaryStub, 
      FrameLayout rightDrawer, 
      ViewStub rightStub, 
      ViewStub secondaryStub, 
      ViewStub telegramStub, 
      LinearLayout top, 
      FrameLayout topframe, 
      ViewViewDivi topshadow) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.addingOrEnd = adding;
    this.adsOrRightDrawer = ads;
    this.drawer = drawer;
    this.endOrTop = end;
    this.endOrBotFrame = endframe;
    this.endshadow = endshadow;
    this.helpingOrAdblockStub = helpingStub;
    this.leftDrawerOrEndFrame = leftDrawer;
    this.leftPanel = leftPanel;
    this.leftScrollOrDrawer = leftScroll;
    this.leftOrBottomStub = leftStub;
    this.list = list;
    this.listframe = listframe;
    this.primaryOrLeftStub = primaryStub;
    this.rightDrawerOrLeftScroll = rightDrawer;
    this.rightStub = rightStub;
    this.secondaryStubOrTopFrame = secondaryStub;
    this.telegramStubOrWiewFrame = telegramStub;
    this.topOrProgress = top;
    this.topOrMainFrame = topframe;
    this.topshadow = topshadow;
  }

  /**
   * Inflates activity_main without a parent, so the caller attaches getRoot() itself.
   */
  public static MainWebBinding inflateMain(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_main, null, false);
    // id is set before each lookup, so a break leaves the failing id here. For example, if
    // R.id.end is absent, the block exits right after that lookup and the message names end's
    // resource.
    int id;
    // Breaking out of this labelled block is the only way to reach the throw below; a full pass
    // returns from inside it.
    missingId: {
      id = R.id.actionbar;
      // The cast applies to the lookup result, so a view of another class under this id throws
      // ClassCastException instead of the missing-id NullPointerException.
      Toolbar actionbar = (Toolbar) CrashReport.findChildView(id, rootView);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.adding;
      LinearLayout adding = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (adding == null) {
        break missingId;
      }

      id = R.id.ads;
      // ads must be a RelativeLayout for this cast, even though the field accepts any ViewGroup.
      RelativeLayout ads = (RelativeLayout) CrashReport.findChildView(id, rootView);
      if (ads == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the sequence: a root that is not a DrawerLayout
      // throws ClassCastException before the later ids are checked.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.end;
      LinearLayout end = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (end == null) {
        break missingId;
      }

      id = R.id.endframe;
      FrameLayout endframe = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (endframe == null) {
        break missingId;
      }

      id = R.id.endshadow;
      ViewViewDivi endshadow = (ViewViewDivi) CrashReport.findChildView(id, rootView);
      if (endshadow == null) {
        break missingId;
      }

      id = R.id.helpingStub;
      ViewStub helpingStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (helpingStub == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      FrameLayout leftDrawer = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.left_panel;
      View viewLeftPanel = CrashReport.findChildView(id, rootView);
      if (viewLeftPanel == null) {
        break missingId;
      }
      // The cast to CustomShadow happens before wrapping, so a left_panel of another class fails
      // here.
      ProviderHandle leftPanel = new ProviderHandle((CustomShadow) viewLeftPanel);

      id = R.id.left_scroll;
      FrameLayout leftScroll = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (leftScroll == null) {
        break missingId;
      }

      id = R.id.leftStub;
      ViewStub leftStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (leftStub == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = (ListView) CrashReport.findChildView(id, rootView);
      if (list == null) {
        break missingId;
      }

      id = R.id.listframe;
      CustomFrame listframe = (CustomFrame) CrashReport.findChildView(id, rootView);
      if (listframe == null) {
        break missingId;
      }

      id = R.id.primaryStub;
      ViewStub primaryStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (primaryStub == null) {
        break missingId;
      }

      id = R.id.right_drawer;
      FrameLayout rightDrawer = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (rightDrawer == null) {
        break missingId;
      }

      id = R.id.rightStub;
      ViewStub rightStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (rightStub == null) {
        break missingId;
      }

      id = R.id.secondaryStub;
      ViewStub secondaryStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (secondaryStub == null) {
        break missingId;
      }

      id = R.id.telegramStub;
      ViewStub telegramStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (telegramStub == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (top == null) {
        break missingId;
      }

      id = R.id.topframe;
      FrameLayout topframe = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (topframe == null) {
        break missingId;
      }

      id = R.id.topshadow;
      ViewViewDivi topshadow = (ViewViewDivi) CrashReport.findChildView(id, rootView);
      if (topshadow == null) {
        break missingId;
      }

      // drawer is passed twice, as the root and as the drawer field, so getRoot() and drawer
      // return the same instance.
      return new MainWebBinding(drawer, actionbar, adding, ads, drawer, end, endframe,
          endshadow, helpingStub, leftDrawer, leftPanel, leftScroll, leftStub, list, listframe,
          primaryStub, rightDrawer, rightStub, secondaryStub, telegramStub, top, topframe,
          topshadow);
    }
    // Reached only by a break; getResourceName turns the saved numeric id into the resource name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Uses the same lookup pattern over activity_web. Its id set swaps adding, ads, helpingStub,
   * left_drawer, primaryStub, right_drawer, secondaryStub and telegramStub for adblockStub,
   * botframe, bottomStub, leftDrawer, mainframe, progress, rightDrawer and wiewframe.
   */
  public static MainWebBinding inflateWeb(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_web, null, false);
    int id;
    missingId: {
      id = R.id.actionbar;
      Toolbar actionbar = (Toolbar) CrashReport.findChildView(id, rootView);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.adblockStub;
      ViewStub adblockStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (adblockStub == null) {
        break missingId;
      }

      id = R.id.botframe;
      FrameLayout botframe = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (botframe == null) {
        break missingId;
      }

      id = R.id.bottomStub;
      ViewStub bottomStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (bottomStub == null) {
        break missingId;
      }

      id = R.id.end;
      LinearLayout end = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (end == null) {
        break missingId;
      }

      id = R.id.endframe;
      FrameLayout endframe = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (endframe == null) {
        break missingId;
      }

      id = R.id.endshadow;
      ViewViewDivi endshadow = (ViewViewDivi) CrashReport.findChildView(id, rootView);
      if (endshadow == null) {
        break missingId;
      }

      // This layout uses camelCase leftDrawer, unlike left_drawer in inflateMain, so the two ids
      // are distinct.
      id = R.id.leftDrawer;
      FrameLayout leftDrawer = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.left_panel;
      View viewLeftPanel = CrashReport.findChildView(id, rootView);
      if (viewLeftPanel == null) {
        break missingId;
      }
      ProviderHandle leftPanel = new ProviderHandle((CustomShadow) viewLeftPanel);

      id = R.id.left_scroll;
      FrameLayout leftScroll = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (leftScroll == null) {
        break missingId;
      }

      id = R.id.leftStub;
      ViewStub leftStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (leftStub == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = (ListView) CrashReport.findChildView(id, rootView);
      if (list == null) {
        break missingId;
      }

      id = R.id.listframe;
      CustomFrame listframe = (CustomFrame) CrashReport.findChildView(id, rootView);
      if (listframe == null) {
        break missingId;
      }

      id = R.id.mainframe;
      FrameLayout mainframe = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (mainframe == null) {
        break missingId;
      }

      id = R.id.progress;
      // progress is the only ImageView among these lookups; it ends up in topOrProgress.
      ImageView progress = (ImageView) CrashReport.findChildView(id, rootView);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rightDrawer;
      FrameLayout rightDrawer = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (rightDrawer == null) {
        break missingId;
      }

      id = R.id.rightStub;
      ViewStub rightStub = (ViewStub) CrashReport.findChildView(id, rootView);
      if (rightStub == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = (LinearLayout) CrashReport.findChildView(id, rootView);
      if (top == null) {
        break missingId;
      }

      id = R.id.topframe;
      FrameLayout topframe = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (topframe == null) {
        break missingId;
      }

      id = R.id.topshadow;
      ViewViewDivi topshadow = (ViewViewDivi) CrashReport.findChildView(id, rootView);
      if (topshadow == null) {
        break missingId;
      }

      // Here the root cast comes after topshadow, so a wrong root type throws ClassCastException
      // only once all the earlier ids are found.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.wiewframe;
      FrameLayout wiewframe = (FrameLayout) CrashReport.findChildView(id, rootView);
      if (wiewframe == null) {
        break missingId;
      }

      // Arguments follow the web constructor's order: leftDrawer, leftScroll and endframe end up
      // in leftScrollOrDrawer, rightDrawerOrLeftScroll and leftDrawerOrEndFrame.
      return new MainWebBinding(drawer, actionbar, adblockStub, botframe, bottomStub, end,
          endframe, endshadow, leftDrawer, leftPanel, leftScroll, leftStub, list, listframe,
          mainframe, progress, rightDrawer, rightStub, top, topframe, topshadow, drawer,
          wiewframe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the DrawerLayout root for either layout; the same object is also exposed as drawer.
   */
  public final DrawerLayout getRoot() {
    return rootView;
  }
}
