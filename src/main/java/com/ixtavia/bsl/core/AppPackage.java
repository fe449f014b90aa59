package com.ixtavia.bsl.core;

/**
 * A related app, as the server lists it beside the one the detail screen shows.
 */
public class AppPackage extends AppInfo {
}
