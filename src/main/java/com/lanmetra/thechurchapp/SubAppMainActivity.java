package com.lanmetra.thechurchapp;

/**
 * The main activity of an app started from within a multi-app, so it runs in a task of its own.
 */
public class SubAppMainActivity extends MainActivity {
}
