package com.pribedor.placeapp.fragments;

/** The RSS page of feed type EVENT: RSS5's list and pages. */
public class RSS3Fragment extends RSS5Fragment {
}
