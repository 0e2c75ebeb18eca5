// Stand-in for ActiveAndroid's Application base class: the app has no ActiveAndroid model, so a
// plain android.app.Application is all MyApplication needs.
package com.activeandroid.app;

/**
 * Unlike ActiveAndroid's own Application, whose onCreate initialises its database, this one sets
 * up nothing.
 */
public class Application extends android.app.Application {
}
