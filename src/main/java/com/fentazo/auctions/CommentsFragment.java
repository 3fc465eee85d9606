/*
 * Lists the comments on one auction lot and lets a registered user write or edit one, while other
 * users get a login prompt. The lot and an expected comment count arrive as arguments, each
 * onResume asks the lot controller for that many comments, and the answer comes back as an
 * EventBus event. When the server reports more comments than were requested, the request is
 * repeated with the larger count before anything is shown. Writing and editing replace this
 * fragment with PostCommentFragment on the back stack, so returning resumes this fragment and
 * reloads the comments.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.adapter.comments.Comment;
import com.fentazo.auctions.adapter.comments.CommentsAdapter;
import com.fentazo.auctions.adapter.comments.CommentsClickListener;
import com.fentazo.auctions.databinding.FragmentCommentsBinding;
import com.fentazo.auctions.event.LotCommentsErrorEvent;
import com.fentazo.auctions.event.LotCommentsResponseEvent;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TextViewUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class CommentsFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = CommentsFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreateView; every later use relies on that having run first,
     * including the PostCommentFragment calls in the click listener.
     */
    private AuctionLotSummaryEntry lot;

    private RecyclerView commentsList;
    private ArrayList<Comment> comments;

    /**
     * The number of comments to request; it starts as the argument count and is raised to the
     * server's total after each response.
     */
    private int totalResultsCount;

    @NonNull
    private final CommentsClickListener commentsClickListener = new CommentsClickListener() {

        @Override
        public void onClickWriteComment() {
            if (AuthController.getInstance().isRegistered()) {
                showWriteCommentsView();
            } else {
                showLoginToCommentAlert();
            }
        }

        @Override
        public void onClickEditComment(Comment comment) {
            // Edit opens PostCommentFragment with the existing comment in the same container and
            // adds it to the back stack, so Back returns here.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, PostCommentFragment.create(lot.getId(), comment))
                    .addToBackStack(null)
                    .commit();
        }

        @Override
        public void onClickViewAllComments() {
        }

        private void showLoginToCommentAlert() {
            String message = getActivity().getResources().getString(R.string.comments_login_required);
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.write_a_comment)
                    .setMessage(message)
                    .setPositiveButton(R.string.btnLogin, (dialog, which) -> {
                        // When the tenant build rules enable that login feature and the user is
                        // not registered, login goes through the app's auth-login lock screen.
                        // Otherwise AuthActivity is started for a result with the return-to-caller
                        // flag set.
                        if (TenantBuildRules.getInstance().isFeatureAuth0Login()
                                && !AuthController.getInstance().isRegistered()) {
                            Intent intent = BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(getActivity());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), AuthActivity.class);
                            intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                            startActivityForResult(intent, 123);
                        }
                    })
                    .setNeutralButton(R.string.btnCancel, null)
                    .show();
        }

        private void showWriteCommentsView() {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, PostCommentFragment.create(lot.getId()))
                    .addToBackStack(null)
                    .commit();
        }
    };

    /**
     * The count sets how many comments the first request asks for, and the lot must be non-null
     * because onCreateView reads its active state and its id.
     */
    public static CommentsFragment create(AuctionLotSummaryEntry lot, int commentsCount) {
        Bundle args = new Bundle();
        args.putInt("key_comments_count", commentsCount);
        args.putParcelable("key_comment_lot", lot);
        CommentsFragment fragment = new CommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentCommentsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_comments, container, false);
        commentsList = binding.commentsList;
        AppCompatTextView writeComment = binding.writeComment;
        lot = getArguments().getParcelable("key_comment_lot");
        // Writing a comment is offered only on active lots.
        writeComment.setVisibility(lot.isActive() ? View.VISIBLE : View.GONE);
        // Tints the button's compound drawable to match its current text color.
        TextViewUtils.setTextViewDrawableColor(writeComment, writeComment.getCurrentTextColor());
        writeComment.setOnClickListener(this);
        getActivity().setTitle(R.string.details_comments_header);

        totalResultsCount = getArguments().getInt("key_comments_count");
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here, and not only once, refreshes the list after returning from
        // PostCommentFragment.
        loadAllComments(totalResultsCount);
    }

    private void loadAllComments(int totalResultsCount) {
        // The controller takes the count as a string.
        BaseApplication.getAppInstance().getLotController().loadLotComments(lot.getId(), String.valueOf(totalResultsCount));
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.writeComment) {
            onClickWriteComment();
        }
    }

    private void onClickWriteComment() {
        commentsClickListener.onClickWriteComment();
    }

    public void onEventMainThread(LotCommentsResponseEvent response) {
        LogUtil.LOGD(TAG, "LotCommentsResponse()");
        int previous = totalResultsCount;
        // Example: created with 5, the server reports 8, so the request is repeated for 8; the
        // next response reports 8, which is not greater, so its comments are shown. A total at or
        // below the requested count shows the comments at once.
        totalResultsCount = response.getQueryInfo().getTotalResultCount();
        if (totalResultsCount > previous) {
            loadAllComments(totalResultsCount);
        } else {
            comments = response.getComments();
            updateUi();
        }
    }

    public void onEventMainThread(LotCommentsErrorEvent error) {
        LogUtil.LOGD(TAG, "LotCommentsResponse error");
        Throwable e = error.getError();
        // Only shows the error message; the list keeps whatever it showed before.
        CroutonWrapper.showAlert(getActivity(), e.getLocalizedMessage());

    }

    private void updateUi() {
        // A missing or empty list leaves the RecyclerView as it was; otherwise each response
        // replaces the old adapter and layout manager with new ones.
        if (comments != null && !comments.isEmpty()) {
            CommentsAdapter adapter = new CommentsAdapter(comments, commentsClickListener);
            commentsList.setLayoutManager(new LinearLayoutManager(getContext()));
            commentsList.setAdapter(adapter);
        }
    }
}
