package com.pribedor.placeapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.adapters.db.VideosTableAdapter;
import com.pribedor.placeapp.objects.Video;

import java.util.ArrayList;

/**
 * The stored videos (thumbnail and title); a tap plays the video's URL.
 */
public class VideosFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ArrayList<Video> mVideos;
	private ListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mVideos = new VideosTableAdapter(getActivity()).getVideos();
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (Video v : mVideos) {
			rows.add(new String[] { v.getThumbnail(), v.getTitle() });
		}
		mList = GalleryFragment.showRows(this, rows);
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(mVideos.get(position).getVideo()), "video/*");
		startActivity(intent);
	}
}
