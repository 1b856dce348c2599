// Stand-in for ConstraintLayout (served only as an AAR): a layout container that stacks its children.
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Children's constraint attributes have no effect here; the real ConstraintLayout positions
 * children by them.
 */
public class ConstraintLayout extends FrameLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
