package com.pribedor.placeapp.fragments;

/** The RSS page of feed type ITEMS: RSS5's list and pages. */
public class RSS1Fragment extends RSS5Fragment {
}
