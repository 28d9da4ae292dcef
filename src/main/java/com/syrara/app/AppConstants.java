/*
 * Empty final class with no members, so it declares nothing usable.
 */
package com.syrara.app;

public final class AppConstants {}
