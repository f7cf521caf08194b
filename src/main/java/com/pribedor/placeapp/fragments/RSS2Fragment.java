package com.pribedor.placeapp.fragments;

/** The RSS page of feed type ACTUS: RSS5's list and pages. */
public class RSS2Fragment extends RSS5Fragment {
}
