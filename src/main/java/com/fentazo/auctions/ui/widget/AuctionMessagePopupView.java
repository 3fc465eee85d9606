/*
 * Shows a short status message over a line of static text in a colored strip, with a connection
 * icon beside it. Every showX method goes through showMessageImpl. If the view is visible, the
 * current message label fades out, and the fade's end listener calls showNextMessage with the
 * message and type stored in mNextMessage and mNextMessageType. showNextMessage slides the new
 * label up from mPopupHeight and posts mDismissRunnable. When that runnable runs, dismiss slides
 * the label back down and brings the static text back. A custom duration set through showWarning
 * lasts for one message only, because each show path resets it to the default after posting the
 * dismissal.
 */
package com.fentazo.auctions.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.util.BaseApplication;

/**
 * This view shows items that animate up from bottom with status info about what is happening behind the scenes.
 * A new message replaces the current one after fading it out, and is displayed for a configured time.
 */
public class AuctionMessagePopupView extends FrameLayout {

    /**
     * Background color resources for each message type, resolved by getBackgroundColorForType.
     */
    private static final int BACKGROUND_ERROR_COLOR_RES_ID = R.color.red;
    private static final int BACKGROUND_WARNING_COLOR_RES_ID = R.color.red;
    private static final int BACKGROUND_INFO_COLOR_RES_ID = R.color.footer_popup_background_color;
    private static final int BACKGROUND_NEUTRAL_COLOR_RES_ID = R.color.grey_66;

    private static final long DURATION_MESSAGE_DISPLAYED = 3000; // 3 seconds.

    /**
     * Message types accepted by showMessage(String, int); any other value gets the info
     * background.
     */
    public static final int TYPE_INFO = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_NEUTRAL = 3;

    private ImageView mBackgroundImageView;

    private ImageView mStatusImageView;
    private TextView mLabel;
    private TextView mStaticLabel;
    /**
     * Static text kept so that animateCommonText can put it back on the static label after each
     * message; clearText resets it to empty.
     */
    private String mText = "";

    private int mAnimDuration;
    private Interpolator mAnimInterpolator;

    /**
     * Message waiting for the current one to fade out. The fade-out listener reads it, so a newer
     * call made before the fade ends overwrites it and only the latest message appears.
     */
    private int mNextMessageType;
    private String mNextMessage;
    /**
     * Set by setConnected; clearText uses it to choose between the connected string and an empty
     * static label.
     */
    private boolean mIsConnected;
    /**
     * Pixel offset used to place the message and static labels below the strip before they slide
     * up to zero translation.
     */
    private int mPopupHeight;
    /**
     * Display time for the next message only. Both show paths put it back to
     * DURATION_MESSAGE_DISPLAYED right after posting the dismissal, so an override never carries
     * over to a later message.
     */
    private long mMessageDisplayDuration = DURATION_MESSAGE_DISPLAYED;

    public AuctionMessagePopupView(Context context) {
        super(context);
        init();
    }

    public AuctionMessagePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuctionMessagePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_auction_message_popup, this);

        // Tint drawn over the background image in OVERLAY mode.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.black20), PorterDuff.Mode.OVERLAY);

        mLabel = (TextView) findViewById(R.id.lblLabel);
        mStaticLabel = (TextView) findViewById(R.id.lblStaticLabel);

        // When the brand is automated, both labels take the brand's popup text color; otherwise
        // they keep the colors from the layout.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        if (colorManager.isBrandAutomated()) {
            mLabel.setTextColor(colorManager.getMessagePopupViewTextColor());
            mStaticLabel.setTextColor(colorManager.getMessagePopupViewTextColor());
        }

        mStatusImageView = (ImageView) findViewById(R.id.imgConnectionStatus);
        mBackgroundImageView = (ImageView) findViewById(R.id.imgBackground);
        mBackgroundImageView.setImageResource(R.drawable.bg_messagepopupview);
        mBackgroundImageView.setColorFilter(filter);
        mAnimInterpolator = new AccelerateDecelerateInterpolator();
        mPopupHeight = getResources().getDimensionPixelSize(R.dimen.auction_room_message_popup_height);
        mAnimDuration = getResources().getInteger(R.integer.auction_message_popup_animTime);

        mDismissAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.VISIBLE);
            }
        };

        // Runs when the current label finishes fading out, and shows the stored next message.
        mFadeOutExistingMessageAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showNextMessage(mNextMessage, mNextMessageType);
            }
        };

        // While the view is visible, showMessageImpl takes its fade-out path instead of setting
        // the label directly.
        setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Posted for mMessageDisplayDuration once a message is on screen, so that the message slides
     * out afterwards.
     */
    private Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private AnimatorListenerAdapter mDismissAnimatorListener;

    private AnimatorListenerAdapter mFadeOutExistingMessageAnimatorListener;

    public void showWarning(String message) {
        showMessage(message, TYPE_WARNING);
    }

    /**
     * A zero duration keeps the current display time; any other value applies to this message
     * only. For example, showWarning(msg, 5000) shows for 5 seconds and the next message for the
     * default 3 seconds.
     */
    public void showWarning(String message, long duration) {
        if (duration != 0) {
            mMessageDisplayDuration = duration;
        }
        showMessage(message, TYPE_WARNING);
    }

    public void showError(String message) {
        showMessage(message, TYPE_ERROR);
    }

    public void showMessage(String message) {
        showMessage(message, TYPE_INFO);
    }
    public void showNeutral(String message) {
        showMessage(message, TYPE_NEUTRAL);
    }

    /**
     * Errors and warnings share one color; TYPE_INFO and unknown types fall through to the info
     * color. For example, type 7 returns the info color.
     */
    private int getBackgroundColorForType(int type) {
        int resId;
        switch (type) {
            case TYPE_ERROR:
            case TYPE_WARNING:
                resId = BACKGROUND_ERROR_COLOR_RES_ID;
                break;
            case TYPE_NEUTRAL:
                resId = BACKGROUND_NEUTRAL_COLOR_RES_ID;
                break;
            case TYPE_INFO:
            default:
                resId = BACKGROUND_INFO_COLOR_RES_ID;
                break;
        }
        return getResources().getColor(resId);
    }

    public void showMessage(String message, int messageType) {
        showMessageImpl(message, messageType);
    }

    /**
     * Sets the static text that animateCommonText reapplies each time a message is dismissed or
     * replaced.
     */
    public void setText(String text) {
        mText = text;
        mStaticLabel.setText(mText);
    }

    public void setImageVisibility(int visibility) {
        mStatusImageView.setVisibility(visibility);
    }

    /**
     * Empties the stored static text and the message label. The static label shows the connected
     * string if setConnected(true) was the last call, and nothing otherwise.
     */
    public void clearText() {
        mText = "";
        mStaticLabel.setText(mIsConnected ? getContext().getString(R.string.bidding_room_connected) :"");
        mLabel.setText(mText);

    }

    public void setConnected(boolean connected) {
        mIsConnected = connected;
        if (connected) {
            mStatusImageView.setImageResource(R.drawable.ic_connected);
        } else {
            mStatusImageView.setImageResource(R.drawable.ic_disconnected);
        }
    }

    /**
     * clearAnimation and removeCallbacks run first so that a message arriving mid-display starts
     * from a known state. When the view is visible, the new message is stored and the label fades
     * out, and the listener then calls showNextMessage. Otherwise the background and text are set
     * at once, with no slide, and the dismissal is scheduled.
     */
    private void showMessageImpl(String message, int messageType) {
        mLabel.clearAnimation();
        mLabel.removeCallbacks(mDismissRunnable);
        if (getVisibility() == View.VISIBLE) {
            mNextMessage = message;
            mNextMessageType = messageType;
            mLabel.animate()
                    .setDuration(mAnimDuration)
                    .alpha(0f)
                    .setListener(mFadeOutExistingMessageAnimatorListener)
                    .start();
        } else {
            setBackgroundColor(getBackgroundColorForType(messageType));
            mLabel.setText(message);
            postDelayed(mDismissRunnable, mMessageDisplayDuration);
            mMessageDisplayDuration = DURATION_MESSAGE_DISPLAYED;
        }
    }

    /**
     * Hides the static label and detaches the fade listener, so later animations on mLabel do not
     * trigger it again. It then sets the color and text, places the label mPopupHeight below at
     * full opacity, and slides it to 0. If the view is no longer visible, it falls back to
     * showMessage, which applies the text directly.
     */
    private void showNextMessage(String message, int messageType) {
        animateCommonText(false);

        mLabel.animate().setListener(null);
        if (getVisibility() != View.VISIBLE) {
            showMessage(message, messageType);
        } else {
            setBackgroundColor(getBackgroundColorForType(messageType));
            mLabel.setText(message);
            mLabel.setTranslationY(mPopupHeight);
            mLabel.setAlpha(1f);
            mLabel.animate()
                    .setDuration(mAnimDuration)
                    .translationY(0.f)
                    .start();
            postDelayed(mDismissRunnable, mMessageDisplayDuration);
            mMessageDisplayDuration = DURATION_MESSAGE_DISPLAYED;

        }
    }

    /**
     * Slides the message label down by mPopupHeight, out of the strip, and brings the static text
     * back in.
     */
    private void dismiss() {
        mLabel.clearAnimation();
        mLabel.animate()
                .setDuration(mAnimDuration)
                .translationY(mPopupHeight)
                .start();

        animateCommonText(true);
    }

    /**
     * Always reapplies mText first. With visible true, the static label starts mPopupHeight below
     * at full opacity and slides up. With visible false, alpha is set to 0 so the label disappears
     * while its translation still animates to 0.
     */
    private void animateCommonText(boolean visible) {

        mStaticLabel.setText(mText);

        if (visible) {
            mStaticLabel.setTranslationY(mPopupHeight);
        }
        mStaticLabel.setAlpha(visible ? 1f : 0f);
        mStaticLabel.animate()
                .setDuration(mAnimDuration)
                .translationY(0.f)
                .start();
    }
}
