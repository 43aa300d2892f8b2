package fgs.tempmare.designerscripts;

import java.util.Map;

public class LS_2 {

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View rootPanel,anywheresoftware.b4a.keywords.LayoutValues LV, Map lvs,Map<String,anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> lwarsmap, int drScale, int drDensity, float drLargest) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate((double)(0.3d));

     anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(lwarsmap);
    // Runs after scaleAll, so these bounds replace the scaled ones: top and left always 0, width
    // drScale, height drDensity.
    lwarsmap.get("imgbase").vw.setTop((int)(drLargest*(0d)));
 
     lwarsmap.get("imgbase").vw.setLeft((int)(drLargest*(0d)));
 
     lwarsmap.get("imgbase").vw.setWidth((int)(drScale*(1d)));
 
     lwarsmap.get("imgbase").vw.setHeight((int)(drDensity*(1d)));
 

    
}
}
