/*
 * Restyles the step indicators of a RegistrationHeaderView for the consignment flow by overriding
 * its three step-marking hooks and its layout id. Each hook looks up the same three children of a
 * step view: background circle, tick and number. It then gives them one of three looks. Done shows
 * a filled circle with a tick. Current shows a themed-border circle with the step number in the
 * branding status bar colour. Future shows a grey-border circle with a grey number.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.BaseApplication;

public class ConsignmentHeaderView extends RegistrationHeaderView {

    public ConsignmentHeaderView(Context context) {
        super(context);
    }

    public ConsignmentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsignmentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void markStepAsDone(View stepView) {
        // The casts and calls assume every step view contains these three ids.
        ImageView background = (ImageView) stepView.findViewById(R.id.stepHItemBg);
        ImageView tick = (ImageView) stepView.findViewById(R.id.stepHItemTick);
        TextView number = (TextView) stepView.findViewById(R.id.stepHItemNumber);
      
        background.setImageResource(R.drawable.bg_circle_app_color);
        tick.setVisibility(VISIBLE);
        // The number is blanked so only the tick shows, and its text colour is left as it was.
        number.setText("");
    }

    @Override
    protected void markStepAsCurrent(View stepView, int counter) {
    	ImageView background = (ImageView) stepView.findViewById(R.id.stepHItemBg);
        ImageView tick = (ImageView) stepView.findViewById(R.id.stepHItemTick);
        TextView number = (TextView) stepView.findViewById(R.id.stepHItemNumber);
     
        // The current step's colour comes from the branding colour manager at call time rather
        // than from a resource.
        number.setTextColor(BaseApplication.getAppInstance().getBrandingController().getColorManager().getStatusBarColor());
        background.setImageResource(R.drawable.bg_circle_tranparent_with_themed_border);
        number.setText(String.valueOf(counter));
        tick.setVisibility(GONE);
    }

    @Override
    protected void markStepAsFuture(View stepView, int counter) {
    	 ImageView background = (ImageView) stepView.findViewById(R.id.stepHItemBg);
         ImageView tick = (ImageView) stepView.findViewById(R.id.stepHItemTick);
         TextView number = (TextView) stepView.findViewById(R.id.stepHItemNumber);
       
         number.setTextColor(getResources().getColor(R.color.grey_cc));
         background.setImageResource(R.drawable.bg_circle_grey_border);
         number.setText(String.valueOf(counter));
         tick.setVisibility(GONE);
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_consignment_steps_header;
    }
}
