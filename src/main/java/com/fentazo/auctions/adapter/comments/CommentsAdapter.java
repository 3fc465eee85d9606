/*
 * Shows a list of comments in a RecyclerView. The adapter reads the caller's list object itself,
 * not a copy, by position, and each ViewHolder fills its row from one Comment. For each row it
 * works out a relative time, an edited marker, an Edit button and a shortened preview. Clicks on
 * Edit go out through the CommentsClickListener given at construction. Clicks on More are handled
 * inside the row by showing the full text.
 */
package com.fentazo.auctions.adapter.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Used for display brief comments info in a list and notify about click events.
 */
public final class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private final ArrayList<Comment> comments;
    private final CommentsClickListener commentsClickListener;

    /**
     * This is taken from the parent on each onCreateViewHolder call, so it holds the most recent
     * parent's context. That context is handed to every new holder for resource lookups.
     */
    private Context context;

    public CommentsAdapter(ArrayList<Comment> comments, CommentsClickListener commentsClickListener) {
        this.comments = comments;
        this.commentsClickListener = commentsClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false);
        return new ViewHolder(view, context, commentsClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.bind(comment);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Longer text is cut to this many characters and gets an ellipsis. For a 250-character
         * comment, the first 200 characters plus "..." are shown and More becomes visible.
         */
        private static final int COMMENT_PREVIEW_LENGTH = 200;

        private final TextView author;
        private final TextView time;
        private final TextView editedIndicator;
        private final TextView text;
        private final TextView edit;
        private final TextView more;
        private final CommentsClickListener commentsClickListener;

        private final Context context;

        /**
         * Set on each bind so that clicks act on the comment currently shown, since holders are
         * reused across positions.
         */
        private Comment comment;

        public ViewHolder(View itemView, Context context, CommentsClickListener commentsClickListener) {
            super(itemView);

            this.commentsClickListener = commentsClickListener;

            author = (TextView) itemView.findViewById(R.id.author);
            time = (TextView) itemView.findViewById(R.id.time);
            editedIndicator = (TextView) itemView.findViewById(R.id.editedIndicator);
            text = (TextView) itemView.findViewById(R.id.text);
            edit = (TextView) itemView.findViewById(R.id.edit);
            more = (TextView) itemView.findViewById(R.id.more);

            this.context = context;
        }

        final void bind(Comment comment) {

            this.comment = comment;

            author.setText(comment.getDisplayName());

            // An edited comment shows its last update time. A comment with no last_updated value
            // falls back to its creation time.
            String dateString = comment.getLastUpdated() != null ? comment.getLastUpdated() : comment.getCreated();
            Date dateTime = DateUtils.getDateFromServerDateString(dateString);
            String timeAgo = DateUtils.convertDateToTimeAgoString(dateTime, context);
            time.setText(String.format(context.getResources().getString(R.string.time_ago), timeAgo));

            // The edited marker needs a last_updated value whose text differs from created; equal
            // strings leave it hidden.
            editedIndicator.setVisibility(comment.getLastUpdated() != null && !comment.getCreated().equals(comment.getLastUpdated()) ? View.VISIBLE : View.GONE);

            // Both branches set visibility because holders are reused; without the else branch, an
            // earlier row's Edit button state would carry over to this one.
            if (comment.isEditable()) {
                edit.setVisibility(View.VISIBLE);
                edit.setOnClickListener(this);
            } else {
                edit.setVisibility(View.GONE);
            }

            String commentText = comment.getContent();
            if (commentText.length() > COMMENT_PREVIEW_LENGTH) {
                commentText = commentText.substring(0, COMMENT_PREVIEW_LENGTH) + "...";
                more.setVisibility(View.VISIBLE);
                more.setOnClickListener(this);
            } else {
                more.setVisibility(View.GONE);
            }
            text.setText(commentText);
        }

        @Override
        public final void onClick(View view) {
            switch (view.getId()) {
                case R.id.edit:
                    onClickEdit();
                    break;
                case R.id.more:
                    onClickMore();
                    break;
            }
        }

        private void onClickMore() {
            // Expands the row in place. The next bind collapses it again, since bind rewrites both
            // the text and the More visibility.
            text.setText(comment.getContent());
            more.setVisibility(View.GONE);
        }

        private void onClickEdit() {
            commentsClickListener.onClickEditComment(comment);
        }
    }

}
