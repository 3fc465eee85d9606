/*
 * Shows a three-step progress header in which each step is done, current or future. It inflates a
 * data-bound layout (registration steps by default, consignment steps for any other getLayout
 * value), hands it the branding colour manager and finds the three step views. Each step's circle
 * drawable, tick visibility and number text are switched to show its state. XML attributes pick
 * the initial state; code construction starts on the first step.
 */
package com.fentazo.auctions.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.LayoutConsignmentStepsHeaderBinding;
import com.fentazo.auctions.databinding.LayoutRegistrationStepsHeaderBinding;
import com.fentazo.auctions.util.BaseApplication;

public class RegistrationHeaderView extends FrameLayout {

    /**
     * Ordinals 0–2 match the integer "current step" attribute read in init(TypedArray).
     */
    public enum Step {
        FIRST,
        SECOND,
        THIRD
    }

    private View mRegistrationStep1;
    private View mRegistrationStep2;
    private View mRegistrationStep3;

    public RegistrationHeaderView(Context context) {
        super(context);
        init();
        // Only the code constructor selects the first step here; the XML constructors let the
        // attributes decide.
        setSelectedStep(Step.FIRST);
    }

    public RegistrationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context.getTheme().obtainStyledAttributes(attrs, R.styleable.RegistrationHeaderView, 0, 0));
    }

    public RegistrationHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context.getTheme().obtainStyledAttributes(attrs, R.styleable.RegistrationHeaderView, 0, defStyleAttr));
    }

    /**
     * Each case sets all three steps, so no state is left over from an earlier selection.
     */
    public void setSelectedStep(Step step) {
        switch (step) {
            case FIRST:
                markStepAsCurrent(mRegistrationStep1, 1);
                markStepAsFuture(mRegistrationStep2, 2);
                markStepAsFuture(mRegistrationStep3, 3);
                break;
            case SECOND:
                markStepAsDone(mRegistrationStep1);
                markStepAsCurrent(mRegistrationStep2, 2);
                markStepAsFuture(mRegistrationStep3, 3);
                break;
            case THIRD:
                markStepAsDone(mRegistrationStep1);
                markStepAsDone(mRegistrationStep2);
                markStepAsCurrent(mRegistrationStep3, 3);
                break;
        }
    }

    public void markAllStepsAsFuture() {
        markStepAsFuture(mRegistrationStep1, 1);
        markStepAsFuture(mRegistrationStep2, 2);
        markStepAsFuture(mRegistrationStep3, 3);
    }

    public void markAllStepsAsDone() {
        markStepAsDone(mRegistrationStep1);
        markStepAsDone(mRegistrationStep2);
        markStepAsDone(mRegistrationStep3);
    }

    /**
     * getLayout is called from the constructors, so a subclass override must not rely on its own
     * fields. Both layouts must contain views with ids registrationStep1 to registrationStep3.
     */
    private void init() {
        View view;
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        if (getLayout() == R.layout.layout_registration_steps_header) {
            // The binding attaches to this view itself.
            // The view found from it gives the step views.
            LayoutRegistrationStepsHeaderBinding layoutRegistrationStepsHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayout(), this, true);
            view = layoutRegistrationStepsHeaderBinding.getRoot();
            layoutRegistrationStepsHeaderBinding.setColorManager(colorManager);
        } else {
            LayoutConsignmentStepsHeaderBinding layoutConsignmentStepsHeaderBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayout(), this, true);
            view = layoutConsignmentStepsHeaderBinding.getRoot();
            layoutConsignmentStepsHeaderBinding.setColorManager(colorManager);
        }
        mRegistrationStep1 = view.findViewById(R.id.registrationStep1);
        mRegistrationStep2 = view.findViewById(R.id.registrationStep2);
        mRegistrationStep3 = view.findViewById(R.id.registrationStep3);
    }

    /**
     * Indices 0, 1 and 2 are the styleable's all-done, all-waiting and current-step attributes. A
     * valid step index takes priority: cur=1 gives SECOND even if all-done is set, while cur=5 is
     * ignored and the flags are checked instead. With nothing set, the header starts on the first
     * step.
     */
    private void init(TypedArray ta) {
        init();

        try {
            boolean totallyDone = ta.getBoolean(0, false);
            boolean totallyWaiting = ta.getBoolean(1, false);
            int cur = ta.getInteger(2, -1);

            if (cur >= 0 && cur < Step.values().length) {
                setSelectedStep(Step.values()[cur]);
            }
            else if (totallyDone) {
                markAllStepsAsDone();
            }
            else if (totallyWaiting) {
                markAllStepsAsFuture();
            }
            else { // default
                setSelectedStep(Step.FIRST);
            }
        }
        finally {
            // Recycled in finally so the TypedArray is returned even if a step update throws.
            ta.recycle();
        }
    }

    /**
     * Shows the tick and clears the number; the number's text colour is left unchanged.
     */
    protected void markStepAsDone(View view) {
        ImageView stateBg = (ImageView) view.findViewById(R.id.stepHItemBg);
        ImageView stateTick = (ImageView) view.findViewById(R.id.stepHItemTick);
        TextView stateNumber = (TextView) view.findViewById(R.id.stepHItemNumber);

        stateBg.setImageResource(R.drawable.bg_circle_app_color);
        stateTick.setVisibility(View.VISIBLE);
        stateNumber.setText("");
    }

    /**
     * White circle with the step number in the branding status-bar colour, tick hidden.
     */
    protected void markStepAsCurrent(View view, int step) {
        ImageView stateBg = (ImageView) view.findViewById(R.id.stepHItemBg);
        ImageView stateTick = (ImageView) view.findViewById(R.id.stepHItemTick);
        TextView stateNumber = (TextView) view.findViewById(R.id.stepHItemNumber);

        stateNumber.setTextColor(BaseApplication.getAppInstance().getBrandingController().getColorManager().getStatusBarColor());

        stateBg.setImageResource(R.drawable.bg_circle_white);
        stateNumber.setText(String.valueOf(step));
        stateTick.setVisibility(View.GONE);
    }

    /**
     * Bordered transparent circle with a grey number, tick hidden.
     */
    protected void markStepAsFuture(View view, int step) {
        ImageView stateBg = (ImageView) view.findViewById(R.id.stepHItemBg);
        ImageView stateTick = (ImageView) view.findViewById(R.id.stepHItemTick);
        TextView stateNumber = (TextView) view.findViewById(R.id.stepHItemNumber);

        stateNumber.setTextColor(getResources().getColor(R.color.grey_cc));
        stateBg.setImageResource(R.drawable.bg_circle_transparent_with_border);
        stateNumber.setText(String.valueOf(step));
        stateTick.setVisibility(View.GONE);
    }

    /**
     * Subclasses override this to switch to the consignment layout and binding.
     */
    protected int getLayout() {
        return R.layout.layout_registration_steps_header;
    }
}
