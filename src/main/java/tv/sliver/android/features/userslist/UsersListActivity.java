/*
 * Shows the subscriptions or subscribers of a given user in a paged list. start puts the user and
 * the list type into the intent. onCreate checks that both are present, sets the toolbar title
 * from them, attaches an ItemsListFragment whose page requests call loadMore, and asks the
 * presenter for the first page. The presenter answers through setUsersList, which hides the
 * progress view and hands the page to the fragment, or through showNetworkError.
 */
package tv.sliver.android.features.userslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.security.AccessController;
import java.security.InvalidParameterException;
import java.util.ArrayList;

import tv.sliver.android.ParentActivity;
import tv.sliver.android.R;
import tv.sliver.android.features.itemslist.ItemsListFragment;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;
import tv.sliver.android.models.User;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserHelpers;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UsersListActivity extends ParentActivity implements UsersListContract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    View progress;

    private UsersListContract.UserActions presenter;
    private ItemsListFragment itemsFragment;
    private User user;
    private String listType;


    /**
     * listType is expected to be subscriptions or subscribers; with any other value the screen
     * opens, but loadMore and the title switch do nothing.
     */
    public static void start(Context context, User user, String listType) {
        Intent intent = new Intent(context, UsersListActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putString("listType", listType);
        intent.putExtras(args);

        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_list);
        ButterKnife.bind(this);

        // Opening the activity without the user and listType extras fails at once, before
        // setupToolbar and loadMore use them.
        if (getIntent() == null || getIntent().getParcelableExtra("user") == null || getIntent().getStringExtra("listType") == null) {
            throw new InvalidParameterException("You need to create this class with its start method");
        }

        user = getIntent().getParcelableExtra("user");
        listType = getIntent().getStringExtra("listType");

        setupToolbar();

        // A restored activity reuses the fragment the manager already holds and sets a listener
        // tied to this new activity instance.
        if (savedInstanceState == null) {
            itemsFragment = ItemsListFragment.newInstance("users list");
            itemsFragment.setListener(new ItemsListener());

            addItemsFragment();
        } else {
            itemsFragment = (ItemsListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            itemsFragment.setListener(new ItemsListener());
        }
        presenter = new UsersListPresenter(this, APIManager.getInstance(this).getUserRepository());
        // A null cursor requests the start of the list; this also runs after recreation, so a
        // restored screen loads its first page again.
        loadMore(null);
    }

    public void addItemsFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, itemsFragment);
        transaction.commit();
    }

    @Override
    public void setUsersList(ArrayList<Object> userList) {
        progress.setVisibility(View.GONE);
        // Each result page goes to addItems together with the message and icon to show for an
        // empty result.
        itemsFragment.addItems(userList, R.string.sorry_no_results_found, R.drawable.ic_empty_search);
    }

    @Override
    public void showNetworkError() {
        if (AccessController.getContext() == null) return;
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        progress.setVisibility(View.GONE);
    }

    public void loadMore(String nextCursor) {

        switch(listType) {
            case "subscriptions":
                // Both branches ask for 40 users per page, starting at nextCursor.
                presenter.loadSubscriptions(user.getId(), nextCursor, 40);
                break;
            case "subscribers":
                presenter.loadSubscribers(user.getId(), nextCursor, 40);
                break;
            default:
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation starts the main navigation screen instead of finishing; the boolean tells
        // it whether no user id is stored.
        this.startActivity(MainNavigationActivity.createIntent(this, UserHelpers.getUserId(this) == null));

        return true;
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // The title is the username, a possessive and the lowercased list label, e.g. user42
        // viewing subscriptions gets "user42's subscriptions" with an English label.
        switch(listType) {
            case "subscriptions":
                actionBar.setTitle(user.getUsername() + "'s " + getString(R.string.subscriptions).toLowerCase());
                break;
            case "subscribers":
                actionBar.setTitle(user.getUsername() + "'s " + getString(R.string.subscribers).toLowerCase());
                break;
            default:
        }
    }

    private class ItemsListener implements ItemsListFragment.Listener {

        @Override
        public void onItemSelected(Object item) {}

        @Override
        public void onRecyclerLoaded(View recyclerView) {}

        /**
         * The fragment asks for the next page with its cursor; only the cursor is used here.
         */
        @Override
        public void onPageRequested(int currentPage, String nextCursor, int itemsCount) {
            loadMore(nextCursor);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }
    }
}
