// Stand-in written for this project: the constraint-layout library is served only from Google's
// Maven repository. The app only inflates it (the video row's container in item_shop_main_video)
// and shows or hides it, so it lays its children out as a FrameLayout does.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
