package fgs.tempmare.designerscripts;

import java.util.Map;

public class LS_2 {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel,anywheresoftware.b4a.keywords.LayoutValues LV, Map lvs,Map<String,anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);

     anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(views);
    // Runs after scaleAll, so these bounds replace the scaled ones: top and left always 0, width
    // the layout's width, height its height.
    views.get("imgbase").vw.setTop((int)(scale*(0d)));
 
     views.get("imgbase").vw.setLeft((int)(scale*(0d)));
 
     views.get("imgbase").vw.setWidth((int)(width*(1d)));
 
     views.get("imgbase").vw.setHeight((int)(height*(1d)));
 

    
}
}
