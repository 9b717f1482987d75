package com.lanmetra.thechurchapp.handlers.sharing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.TaskListener;
import com.lanmetra.util.TwitterHelper;

/**
 * The Twitter login view
 */
public class TwitterLoginFragment extends HandlerFragment implements TaskListener {

    /**
     * The Twitter auth helper
     */
    private TwitterHelper authHelper;

    /**
     * With the no-argument constructor navigationHandler stays unset, and onLoginSuccess would
     * then cast null.
     */
    public TwitterLoginFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
     public TwitterLoginFragment(TwitterHandler handler) {
        super(handler);
    }

    //=============================================================================================
    // Private methods
    //=============================================================================================

    /**
     * Show/hide the spinner
     *
     * @param value The desired visibility level
     */
    void setSpinnerVisibility(int value) {
        // These view helpers require the content view to exist, so they may only be called after
        // onCreateView.
        ProgressBar spinner = (ProgressBar)findViewInContent(R.id.spinner);
        spinner.setVisibility(value);
    }

    /**
     * Set the text of an edit text
     *
     * @param id The id of the edit text
     * @param text The text to set
     */
    private void setEditText(int id, String text) {
        EditText view = (EditText)findViewInContent(id);
        view.setText(text);
    }

    /**
     * Get the edit text
     *
     * @param id The id of the edit text
     */
    private String getEditText(int id) {
        EditText view = (EditText)findViewInContent(id);
        // The input is trimmed, so leading and trailing spaces in the username or password are
        // never sent.
        return view.getText().toString().trim();
    }

    /**
     * Configure the close button
     */
    private void setupCloseButton() {
        ImageButton close = (ImageButton)findViewInContent(R.id.close);
        close.setOnClickListener(new LoginCloseListener(this, this));
    }

    /**
     * Configure the login button
     */
    private void setupLoginButton() {
        Button login = (Button)findViewInContent(R.id.login_button);
        login.setOnClickListener(new LoginButtonListener(this, this));
    }

    /**
     * Attempt to login
     */
    final void attemptLogin() {
        // Get the credentials from the form.
        String username = getEditText(R.id.username);
        String password = getEditText(R.id.password);

        // Try to log in.
        authHelper.setUsername(username);
        authHelper.setPassword(password);
        // The result comes back through onTaskComplete or onTaskFailed under the name
        // "authentication_task".
        authHelper.authenticate();
    }

    /**
     * On authentication success, update the handler and segue to the tweet view
     */
    private void onLoginSuccess() {
        // grab the twitter handler
        TwitterHandler twitterHandler = (TwitterHandler)navigationHandler;

        // flag as authenticated
        twitterHandler.setAuthenticated(true);

        // segue to the tweet screen
        twitterHandler.navigate( this.getActivity() );

        //close the login screen
        closeLogin();
    }

    /**
     * Cleanup and exit the activity
     */
    final void closeLogin() {
        this.setSpinnerVisibility(View.GONE);
        // Finishing the host activity closes the whole login overlay.
        getActivity().finish();
    }

    //=============================================================================================
    // Overrides
    //=============================================================================================

    @Override
    public int getLayoutResId() {
        return R.layout.twitter_login;
    }

    //=============================================================================================
    // TaskListener implementation
    //=============================================================================================

    @Override
    public void onTaskFailed(String taskName) {
        setSpinnerVisibility(View.GONE);
        // Only a failed authentication clears the password and shows the alert; the spinner is
        // hidden for every task.
        if (taskName.equals("authentication_task")) {
            String title = getString(R.string.login_failed);
            String message = getString(R.string.login_failed_instructions);
            AppUtils.showAlert(getActivity(), title, message);
            setEditText(R.id.password, "");
        }
    }

    @Override
    public void onTaskComplete(String taskName, Object result) {
        this.setSpinnerVisibility(View.GONE);
        // The task name must match the one TwitterHelper reports, or the login never completes.
        if (taskName.equals("authentication_task")) {
            this.onLoginSuccess();
        }
    }

    //=============================================================================================
    // HandlerFragment overrides
    //=============================================================================================

    /**
     * Get the overlay color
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

        // The window is stretched to full screen so the overlay background covers everything.
        getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // keep the soft keyboard hidden when the window gains focus
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setupCloseButton();
        setupLoginButton();

        // if we're already authenticated, just segue to the tweet screen
        authHelper = new TwitterHelper(this);
        if(authHelper.isAuthenticated())
            onLoginSuccess();

        return view;
    }

} // ~ end class
