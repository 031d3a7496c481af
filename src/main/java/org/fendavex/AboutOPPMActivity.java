/*
 * Shows the fund's description and offers two actions: opening its guide page in a browser, or
 * starting a PayPal donation sized from the distance the application reports. Views are looked up
 * once in onCreate, and their text is rebuilt in onStart each time the screen becomes visible.
 */
package org.fendavex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * This activity will show information about the organization
 * and allow the user a way to perform some action
 * about it like:
 * -donate
 * -look at the organization's guide page
 */
public class AboutOPPMActivity extends Activity {

    /**
     * Both text views are bound in onCreate and filled in onStart, so onStart relies on onCreate
     * having run first.
     */
    private TextView companyInfo1View;
    private TextView companyInfo2View;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_oppm_activity);
		companyInfo1View = (TextView)findViewById(R.id.companyInfo1);
		companyInfo2View = (TextView)findViewById(R.id.companyInfo2);
		
		Button donateBtn = (Button)findViewById(R.id.donateBtn);
		donateBtn.setOnClickListener(donateBtnClickListener);
		
		Button viewOurGuideBtn = (Button)findViewById(R.id.viewOurGuideBtn);
		viewOurGuideBtn.setOnClickListener(viewOurGuideBtnClickListener);
		
		((ApplicationManager)(getApplication())).addActivity(this);
	}

	
	@Override
	public void onStart() {
		super.onStart();
		String companyInfo1Txt = getString(R.string.companyName) + "(ECF) is registered non profit organization.";
        companyInfo1View.setText(Html.fromHtml(companyInfo1Txt));
        
        
        // Html.fromHtml renders this markup, so the u tag underlines "Free!" and the a tag becomes
        // a link span.
        String companyInfo2Txt = 
        	"We use your money to design, construct, install and maintain renweable" +
        	" energy system, for <u>Free!</u> we give these energy productin systems " +
        	"away to other non-profit organizations on a grant-application basis." +
        	" Please visit our <a href='http://www.charity.example'>Website</a> " +
        	"to learn more. We are still a very young organization. Please help us " +
        	"grow and help shift the energy grid towards renewable sources.";
        companyInfo2View.setText(Html.fromHtml(companyInfo2Txt));
        // Without LinkMovementMethod the link would still look like a link, but tapping it would
        // do nothing.
        companyInfo2View.setMovementMethod(LinkMovementMethod.getInstance());
	}

	
	

	private View.OnClickListener viewOurGuideBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
		    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
		            Uri.parse("http://www2.guidestar.org/organizations/00-0000000/example-charity-fund.aspx"));
		    startActivity(browserIntent);
		}
    };
    
    
    /**
     * This uses the same formula as DonateActivity: the distance is cut to whole miles and priced
     * at one cent each, so 12.9 miles gives 12 and a donation of 0.12. Paypal.getInst sets up the
     * PayPal library before checkout starts.
     */
    private View.OnClickListener donateBtnClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			ApplicationManager applicationMgr = ((ApplicationManager)(getApplication()));
			int distanceTravelled = (int)applicationMgr.getDistanceTravelled();
			float amount = distanceTravelled * 0.01f;
			Paypal.getInst(AboutOPPMActivity.this).goToPaypal(AboutOPPMActivity.this, amount);
		}
    };
}
