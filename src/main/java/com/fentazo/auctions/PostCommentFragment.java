/*
 * Shows a text form for a lot comment and sends its trimmed content through the lot controller,
 * for new comments and for edits. create packs the lot id and the optional comment into the
 * arguments, and onCreateView reads them back. The menu's post item runs postComment, which
 * refuses empty text and otherwise hands the content and the user's profile details to
 * postLotComment. The result arrives as EventBus events, which reach this fragment only between
 * onStart and onStop: success pops the back stack, and an error shows an alert.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentazo.auctions.adapter.comments.Comment;
import com.fentazo.auctions.databinding.FragmentPostCommentBinding;
import com.fentazo.auctions.event.LotCommentResponseEvent;
import com.fentazo.auctions.event.LotCommentsErrorEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * Form to write a comment on a lot, or to edit one of the user's own comments. Posting goes out as
 * a PostLotCommentJob; once the server has stored it the form closes and the comments list below
 * it on the back stack reloads.
 */
public final class PostCommentFragment extends BaseFragment {
    private static final String TAG = PostCommentFragment.class.getSimpleName();

    /**
     * Argument keys written by create and read back in onCreateView.
     */
    private static final String KEY_LOT_ID = "key_post_comment_lot_id";
    private static final String KEY_COMMENT = "key_post_comment_comment";

    private String lotId;
    /**
     * The comment being edited; null when writing a new one.
     */
    @Nullable
    private Comment comment;

    private EditText text;

    /**
     * Builds the form for a new comment by passing no comment.
     */
    public static PostCommentFragment create(String lotId) {
        return create(lotId, null);
    }

    public static PostCommentFragment create(String lotId, @Nullable Comment comment) {
        Bundle args = new Bundle();
        args.putString(KEY_LOT_ID, lotId);
        // The comment travels as a Serializable; for a new comment a null value is stored under
        // the key.
        args.putSerializable(KEY_COMMENT, comment);
        PostCommentFragment fragment = new PostCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentPostCommentBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_post_comment, container, false);
        // The binding receives the app's color manager from the branding controller before the
        // view is returned.
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        text = binding.text;

        // The arguments are read on every creation, so lotId and comment come back with the
        // fragment after it is recreated.
        lotId = getArguments().getString(KEY_LOT_ID);
        comment = (Comment) getArguments().getSerializable(KEY_COMMENT);
        // An edit starts from the comment's current text; only the first creation fills it, so
        // a restored form keeps what the user typed.
        if (comment != null && savedInstanceState == null) {
            text.setText(comment.getContent());
        }
        getActivity().setTitle(R.string.write_a_comment);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so result events posted while the fragment is stopped are
        // not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register in onStart; without it the fragment would stay subscribed after
        // it stops.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.post_comment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_post_comment) {
            // The post item is consumed here; every other item goes to the base class.
            postComment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected String getAnalyticsScreenName() {
        // No analytics screen name is reported for this form.
        return null;
    }

    private void postComment() {
        String content = text.getText().toString().trim();
        // Trimmed text that is empty gets an explanatory dialog, and nothing is sent.
        if (TextUtils.isEmpty(content)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.write_a_comment)
                    .setMessage(R.string.comment_empty)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        // The comment is posted under the signed-in user's name and address when the profile is
        // known; the server falls back to the account's name otherwise.
        CustomerDetailRecord profile = getUserController().getUserProfile();
        String name = profile != null ? profile.getName() : null;
        String email = profile != null ? profile.getEmail() : null;

        // The controller's parameters are passed on in the job's order: lot, comment being
        // edited, text, name, email, and whether this is an edit.
        getLotController().postLotComment(lotId, comment != null ? comment.getRowId() : null, content,
                name, email, comment != null);
        // The keyboard is hidden as soon as the request is handed off, before any result event
        // arrives.
        hideKeyboard();
    }

    public void onEventMainThread(LotCommentResponseEvent event) {
        LogUtil.LOGD(TAG, "LotCommentResponse()");
        // Any LotCommentResponseEvent received while started closes the form; the event is not
        // compared with lotId.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    public void onEventMainThread(LotCommentsErrorEvent error) {
        LogUtil.LOGD(TAG, "LotCommentResponse error");
        // The form stays open on error, so the typed text is kept for another attempt.
        CroutonWrapper.showAlert(getActivity(), error.getError().getLocalizedMessage());
    }
}
