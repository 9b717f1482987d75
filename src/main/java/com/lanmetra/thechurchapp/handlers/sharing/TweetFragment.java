package com.lanmetra.thechurchapp.handlers.sharing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.TaskListener;
import com.lanmetra.util.TwitterHelper;
import com.lanmetra.util.UrlShortener;

/**
 * The Twitter tweet view
 */
public class TweetFragment extends HandlerFragment implements UrlShortener.Listener, TaskListener {

    /**
     * This field is assigned in onCreateView; postTweet and showGreeting rely on that having
     * happened.
     */
    private TwitterHelper authHelper;

    public TweetFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public TweetFragment(TwitterHandler handler) {
        super(handler);
    }

    //=============================================================================================
    // Private methods
    //=============================================================================================

    /**
     * Get the edit text
     *
     * @param id The id of the edit text
     */
    private String getEditText(int id) {
        EditText control = (EditText)findViewInContent(id);
        return control.getText().toString().trim();
    }

    /**
     * Set the text of a text view
     *
     * @param id The id of the text view
     * @param value The text to set
     */
    private void setTextView(int id, String value) {
        TextView tv = (TextView)findViewInContent(id);
        tv.setText(value);
    }

    /**
     * Show/hide the spinner
     *
     * @param value The visibility value to use
     */
    void setSpinnerVisibility(int value) {
        ProgressBar spinner = (ProgressBar)findViewInContent(R.id.spinner);
        spinner.setVisibility(value);
    }

    /**
     * Configure the close button
     */
    private void setupCloseButton() {
        ImageButton button = (ImageButton)findViewInContent(R.id.close);
        button.setOnClickListener(new TweetCloseListener(this, this));
    }

    /**
     * Configure the logout button
     */
    private void setupLogoutButton() {
        TextView button = (TextView)findViewInContent(R.id.logout);
        button.setOnClickListener(new TweetLogoutListener(this, this));
    }

    /**
     * Update the greeting
     */
    private void showGreeting() {
        // The greeting reads the username from the helper, so the helper must exist before this is
        // called.
        String greeting = String.format("Hello, %s", authHelper.getUsername());
        setTextView(R.id.hello, greeting);
    }

    /**
     * Setup the tweet button
     */
    private void setupTweetButton() {
        Button tweet = (Button)findViewInContent(R.id.tweet_button);
        tweet.setOnClickListener(new TweetButtonListener(this, this));
    }

    /**
     * Pre-fill the tweet with any itemUrl/status updates
     */
    private void prefillStatus() {
        TwitterHandler twitterHandler = (TwitterHandler)navigationHandler;

        // shorten the url
        if(twitterHandler.url != null) {
            UrlShortener shortener = new UrlShortener(this);
            // The short URL comes back later through onTextReceived and is appended to the text
            // that is there at that moment.
            shortener.shorten( twitterHandler.url );
        }

        TextView view = (TextView)findViewInContent(R.id.text);
        // is there an initial status?
        if(twitterHandler.status != null) {
            // set the status text
            view.setText(twitterHandler.status );
        }

        // also watch for future edits
        view.addTextChangedListener(createTextWatcher());

        updateCharCount();
    }

    /**
     * Post the tweet
     */
    final void postTweet() {
        String status = getEditText(R.id.text);
        // The result is reported through the task callbacks as "new_status_task".
        authHelper.updateStatus(status);
    }

    /**
     * Update the character count.
     */
    final void updateCharCount() {
        TextView countView = (TextView)findViewInContent(R.id.count);
        String statusText = getEditText(R.id.text);
        // 140 is the limit; for example, 150 characters gives -10, which is shown in red. The
        // count uses trimmed text.
        int count = 140 - statusText.length();
        // if count is less than 0, make the text red
        countView.setText(String.valueOf(count));
        int colorResId = count < 0 ? R.color.error_red : R.color.white;
        countView.setTextColor(getActivity().getResources().getColor(colorResId));
    }

    /**
     * Logout the user
     */
    final void logout() {
        // The logout is static, so it is not tied to this fragment's helper, and the screen closes
        // right after.
        TwitterHelper.logout();
        closeTweet();
    }

    /**
     * Cleanup and exit the activity
     */
    final void closeTweet() {
        getActivity().finish();
    }

    /**
     * Create a text watcher
     * @return The created TextWatcher
     */
    private TextWatcher createTextWatcher() {
        return new StatusTextWatcher(this, this);
    }

    //=============================================================================================
    // Overrides
    //=============================================================================================

    @Override
    public int getLayoutResId() {
        return R.layout.twitter_tweet;
    }

    //=============================================================================================
    // TaskListener implementation
    //=============================================================================================

    @Override
    public void onTaskFailed(String taskName) {
        setSpinnerVisibility(View.GONE);
        if (taskName.equals("new_status_task")) {
            String title = getString(R.string.twitter_failed);
            String message = getString(R.string.twitter_failed_instructions);
            AppUtils.showAlert(getActivity(), title, message);
        }
    }

    @Override
    public void onTaskComplete(String taskName, Object result) {
        setSpinnerVisibility(View.GONE);
        if (taskName.equals("new_status_task")) {
            // Only a successful post closes the screen; after a failure it stays open with the
            // text still there so the user can retry.
            AppUtils.showMessage(getActivity(), getString(R.string.twitter_status_updated));
            closeTweet();
        }
    }

    //=============================================================================================
    // UrlShortener.Listener implementation
    //=============================================================================================

    /**
     * Handle the returned short url
     * @param callbackKey The callback key
     * @param shorturl The short url to use
     */
    @Override
    public void onTextReceived(String callbackKey, String shorturl) {
        TextView view = (TextView)findViewInContent(R.id.text);
        // The short URL is added after a space following the current text; if the text is empty,
        // the result starts with that space.
        view.setText( String.format("%s %s", view.getText(), shorturl ) );
    }

    //=============================================================================================
    // HandlerFragment overrides
    //=============================================================================================

    /**
     * Get the overlay color
     * @return The background res id to use
     */
    @Override
    public int getBackgroundColorResId() {
        return R.color.overlay_sharing_black;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // this screen loads nothing, so its content shows at once
        showContent();

        setBackgroundRes(getBackgroundColorResId());
        getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // keep the soft keyboard hidden when the window gains focus
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // configure the UI
        authHelper = new TwitterHelper(this);
        setupCloseButton();
        setupLogoutButton();
        showGreeting();
        setupTweetButton();

        // pre-fill the tweet with any status/urls...
        prefillStatus();

        return view;
    }



} // ~ end class
