package com.lanmetra.thechurchapp.handlers.eventDetail;

import com.lanmetra.thechurchapp.FragmentHostActivity;

/**
 * Hosts the event detail on Amazon devices, which get their own activity entry.
 */
public class AmazonEventMapActivity extends FragmentHostActivity {
}
