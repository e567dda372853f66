/*
 * Hosts the comment details screen. start packs a comment id and a video id into the launch
 * intent. onCreate binds the views, sets up the toolbar, checks both extras and, on a fresh start,
 * adds a CommentDetailsFragment built from them. Up navigation finishes the activity, and activity
 * results are handed to that fragment.
 */
package tv.sliver.android.features.commentdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CommentDetailsActivity extends ParentActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CommentDetailsFragment fragment;

    /**
     * Both ids are required; onCreate throws if either extra is missing.
     */
    public static void start(Context context, String commentId, String videoId) {
        Bundle bundle = new Bundle();
        bundle.putString("comment", commentId);
        bundle.putString("video", videoId);

        Intent intent = new Intent(context, CommentDetailsActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper before the activity uses it.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);

        // This sets up the toolbar and must run after the layout's views are
        // bound.
        setupToolbar();
        // A missing intent or either missing id stops creation with IllegalArgumentException,
        // since both ids are passed on to the fragment.
        if (getIntent() == null || getIntent().getStringExtra("comment") == null
                || getIntent().getStringExtra("video") == null)
            throw new IllegalArgumentException();

        // On recreation the fragment manager restores the earlier fragment, so a second one is not
        // added and the fragment field stays null.
        if (savedInstanceState == null) {
            fragment = CommentDetailsFragment.newInstance(
                    getIntent().getStringExtra("comment"),
                    getIntent().getStringExtra("video"));
            addFragment();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only when this instance created the fragment in onCreate.
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.comment_details);
    }

    /**
     * This adds fragment to R.id.container. fragment must be created before this
     * is called.
     */
    private void addFragment() {
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.add(R.id.container, fragment);
        fragmentManager.commit();
    }
}
