package com.lanmetra.thechurchapp.handlers.sharing;

import com.google.gson.annotations.Expose;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;

/**
 * A share action of a row: the text and URL that a share offers.
 */
public class ShareHandler extends ActionHandler {
	/**
	 * Filled from the feed. Either field may be absent and stay null.
	 */
	@Expose public String text;
	@Expose public String url;
}
