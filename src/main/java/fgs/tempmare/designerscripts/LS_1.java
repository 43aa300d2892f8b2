/*
 * Runs the general designer script for one layout: it sets the layout builder's scale rate to 0.3,
 * then hands the whole views map to scaleAll.
 */
package fgs.tempmare.designerscripts;

import java.util.Map;

public class LS_1 {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel,anywheresoftware.b4a.keywords.LayoutValues LV, Map lvs,Map<String,anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);


   // No per-view bounds are set after this call, so the views keep the bounds that scaleAll gives
   // them.
   anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
    
}
}
