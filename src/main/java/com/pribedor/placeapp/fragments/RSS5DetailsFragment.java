/*
 * Shows a pager of feed items and lets the user share the one on screen. The host sets the list
 * and a starting position before initComponents runs. initComponents attaches the pager adapter
 * only when the list is non-empty, and then puts a share button in the activity's nav bar. Tapping
 * that button calls onShare with the current page's item, which offers SMS, mail, Facebook and
 * Twitter in a dialog whose labels come from the translations table. Results from other activities
 * are passed on to the share library's Facebook session.
 */
package com.pribedor.placeapp.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.RSS5ItemDetailAdapter;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.objects.RSS5Item;
import com.lanlenex.R;
import com.galdaro.nmsharekit.NMShareKit;
import com.galdaro.nmsharekit.configers.NMSKDevDefine;
import com.galdaro.nmsharekit.objects.NMShareMessage;
import com.galdaro.nmsharekit.utils.NMSKFacebookSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RSS5DetailsFragment extends BaseFragment {
	
	private ViewPager mPager;
	
	private List<RSS5Item> mItems;
	
	private RSS5ItemDetailAdapter mAdapter;
	
	/**
	 * This is the page the pager ends on. It is read only in initComponents, so changing it later
	 * does not move the pager.
	 */
	private int position = 0;
	
	private TranslationsTableAdapter mTATranslations;
	
	public void setCurrentPosition(int position) {
		this.position = position;
	}
	
	/**
	 * The list is kept by reference and handed to the adapter. A null or empty list leaves the
	 * pager without an adapter and adds no share button.
	 */
	public void setItems(List<RSS5Item> items) {
		this.mItems = items;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pager, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initComponents() {
		// onShare reads its dialog labels from this adapter, so initComponents must run before any
		// share.
		mTATranslations = new TranslationsTableAdapter(getActivity());
		mPager = (ViewPager) getView().findViewById(R.id.viewpager);
		
		if (mItems != null && mItems.size() > 0) {
			mPager.setAdapter(mAdapter = new RSS5ItemDetailAdapter(getActivity(), mItems));
			if (mAdapter.getCount() > 0) {
				// This first selects the page from the host intent's "position" extra, or 0 if it
				// is absent. The setCurrentItem(position) call below runs afterwards, so the
				// position field decides the final page.
				mPager.setCurrentItem(getActivity().getIntent().getIntExtra("position", 0));
				ConfigsTableAdapter tAConfigs = new ConfigsTableAdapter(getActivity());
				((BaseActivity) getActivity()).showNavBtnRight(tAConfigs.getConfig("TabLogoShare"), R.drawable.ic_share, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The page is read when the button is clicked, so the item shared follows
						// any swipes made after the button was added.
						onShare(mAdapter.getItem(mPager.getCurrentItem()), mPager.getCurrentItem());
					}
				});
			}
			mPager.setCurrentItem(position);
		}
	}

	@Override
	protected void addListener() {
	}
	
	/**
	 * The button added in initComponents is removed here, so it does not stay on the activity's
	 * nav bar after this view is gone.
	 */
	@Override
	public void onDestroyView() {
		((BaseActivity) getActivity()).hideNavBtnRight();
		super.onDestroyView();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded, so that a Facebook login started from a share can complete in
		// the library's session.
		NMSKFacebookSession.getInstance(getActivity()).onActivityResult(getActivity(), requestCode, resultCode, data);
	}
	
	public void onShare(final RSS5Item item, final int position) {
		// The order of these labels fixes the index the click handler receives: 0 is SMS, 1 is
		// mail, 2 is Facebook and 3 is Twitter.
		final String[] items = new String[] {mTATranslations.getTranslation("sms", "SMS").getValue(), 
				mTATranslations.getTranslation("mail", "Mail").getValue(), 
				mTATranslations.getTranslation("menu_fb", "Facebook").getValue(), 
				mTATranslations.getTranslation("menu_tw", "Twitter").getValue()};
		AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(getActivity());
		alertDlgBuilder.setTitle(mTATranslations.getTranslation("share_with ", "Partager avec").getValue());
		alertDlgBuilder.setItems(items, new DialogInterface.OnClickListener() {

	        @SuppressLint("SimpleDateFormat") 
			public void onClick(DialogInterface dialog, int which) {
	            // Produces day/month/year text, which is ten characters long for four-digit years.
	            // It is used in the Facebook caption and the Twitter message.
	            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	            switch (which) {
				case 0: {
					try {
						// String text = title + <br>description
						StringBuilder textBuilder = new StringBuilder();
						textBuilder.append(item.getTitle());
						// The description goes on a new line only if it is non-empty.
						// Html.fromHtml then turns the <br/> into a real line break in the SMS
						// body.
						if (item.getDescription() != null && item.getDescription().length() > 0) {
							textBuilder.append("<br/>").append(item.getDescription());
						}
						
						// A smsto: URI with no number lets the user choose the recipient in the
						// messaging app.
						Uri smsToUri = Uri.parse("smsto:");
						Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
						sendIntent.putExtra("sms_body", Html.fromHtml(textBuilder.toString()));
						
						// Start the Intent
						startActivity(sendIntent);
					} catch (Exception e) {
						// If no app can take the intent, or anything else fails, the error is only
						// logged and the dialog simply closes.
						e.printStackTrace();
					}
					break;
				}

				case 1: {
					StringBuilder textBuilder = new StringBuilder();
					textBuilder.append("<b>").append(item.getTitle()).append("</b>");
					if (item.getDescription() != null && item.getDescription().length() > 0) {
						// Newlines are turned into <br/> because Html.fromHtml would otherwise
						// collapse them into spaces.
						textBuilder.append("<br/>").append(item.getDescription().replaceAll("\n", "<br/>"));
					}
					if (item.getLink() != null && item.getLink().length() > 0) {
						textBuilder.append("<br/>").append(item.getLink());
					}
					
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);            
			        emailIntent.setType("text/html");
			        Uri mailToUri = Uri.parse("mailto:");
			        emailIntent.setData(mailToUri);
			        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(textBuilder.toString()));
			        // The body is the bold title, then the description and the link on their own
			        // lines, passed as styled text.
			        startActivity(Intent.createChooser(emailIntent, "Send email..."));
			        
					break;
				}

				case 2: {
					NMShareMessage message = new NMShareMessage();
					StringBuilder msg = new StringBuilder();
					// title, link
					msg.append(item.getTitle());
					// Date + "\n" + descritption
					msg.append("\n").append(dateFormat.format(new Date(item.getPublishDate())));
					// Share type
					if (item.getLink() != null && item.getLink().length() > 0) {
						// When there is a link, a story is posted from the title, date caption,
						// description and link. Otherwise the title and date text built above is
						// posted as a plain status.
						message.setType(NMShareMessage.NMShareType.NMShareTypeStory);
						message.setName(item.getTitle());
						message.setCaption(dateFormat.format(new Date(item.getPublishDate())));
						message.setDescription(item.getDescription());
						message.setLink(item.getLink());
					} else {
						message.setMessage(msg.toString());
						message.setType(NMShareMessage.NMShareType.NMShareTypeStatus);
					}
					NMShareKit shareKit = NMShareKit.sharedInstance(getActivity());
					shareKit.shareFB(message);
					break;
				}

				case 3: {
					// Set message
					NMShareMessage message = new NMShareMessage();
					
					StringBuilder msg = new StringBuilder();
					msg.append(item.getTitle());
					
					// The type is set to status before the length check, so the date branch below
					// is the one that fits the date into the room left.
					message.setType(NMShareMessage.NMShareType.NMShareTypeStatus);
					
					String date = dateFormat.format(new Date(item.getPublishDate()));
					// Example: a 40-character title gives 140 - 40 - 1 = 99. A 23-character link
					// and its "\n" then take away 24, leaving 75. The 10-character date fits, so
					// it is appended whole; with less room it is cut to fit with "...", and with
					// no room for that it is left out.
					int size = 140 - msg.length() - 1; // -1 = "\n"
					// The link is always appended in full, so its length plus its newline is
					// reserved before the date is fitted.
					if (item.getLink() != null) {
						size -= item.getLink().length() + 1;
					}
					if (message.getType() == NMShareMessage.NMShareType.NMShareTypeStory) {
						size -= (1 + 22); // 1 = "/n"
					} else if (date.length() <= size) {
						msg.append("\n").append(date);
					} else if (size > 3) {
						// size - 3 leaves room for the three dots, so the title, date and link
						// together stay within 140 characters.
						msg.append("\n").append(date.substring(0, size - 3)).append("...");
					}
					if (item.getLink() != null) {
						msg.append("\n").append(item.getLink());
					}
					message.setMessage(msg.toString());
					
					// Share twitter
					NMShareKit shareKit = NMShareKit.sharedInstance(getActivity());
					// The callback and keys are written to the shared config object on every
					// Twitter tap, before shareTwitter reads them.
					NMSKDevDefine.sharedInstance().setTwitterCallBack("http://twitterapp.com");
					NMSKDevDefine.sharedInstance().setTwitterConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
					NMSKDevDefine.sharedInstance().setTwitterSecretKey("YOUR_TWITTER_SECRET_KEY");
					shareKit.shareTwitter(message);
					break;
				}

				default:
					break;
				}
	        }
	    });
		alertDlgBuilder.create().show();
	}
}
