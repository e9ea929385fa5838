/*
 * Shows a school web portal page in a WebView, choosing the page from the "pageID" extra of the
 * launching intent. onCreate shows the shared progressBar and waits two seconds on a worker
 * thread. If the network is up, it then calls show_webView on the UI thread. show_webView
 * configures the WebView, copies the client URL, user id and cid from DatabaseHandler into fields,
 * and installs a WebViewClient. show_webpage then builds the address from those fields. The client
 * sends some links to native activities, hands PDFs to an external viewer, and shows or hides
 * progressBar as pages load.
 */
package org.drarania.spssirsa_eschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class WebGallery extends AppCompatActivity {
	
	private static int start;
	Context context;
	boolean checkInternet=true;
	String AdUnit="";
	WebView myWebView = null;
	String str_url = "";
	String str_uid = "";
	String str_pid = "";
	String str_title = "";
	DatabaseHandler db;
	ProgressDialog progressBar	;
	/**
	 * Last URL given to shouldOverrideUrlLoading; the existence-check thread reads it from here
	 * rather than from the callback's parameter.
	 */
	String tmpUrl="";
	/**
	 * Flag that is 0 or 1: it is reset to 0 for each intercepted URL and set to 1 by the check
	 * thread when DatabaseHandler.isFileExists returns false.
	 */
	int pageNotFound=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_web_gallery);
	    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	getSupportActionBar().setDisplayShowHomeEnabled(true);
	    
	    context=this;
	    // One dialog is shared by onCreate and the page callbacks; the user can cancel it with
	    // back or by touching outside it.
	    progressBar= new ProgressDialog(context);
        progressBar.setMessage("Please wait...");
        progressBar.setCancelable(true);
        progressBar.setCanceledOnTouchOutside(true);
        
        
        try{
			 db = new DatabaseHandler(this);
		} catch(Exception e){
		}
		// The title is the client id returned by the database handler, shown in upper case.
		setTitle(db.Get_cid().toUpperCase());
	    
		if (!progressBar.isShowing() && !isFinishing()) {progressBar.show();}
	    // The delay runs off the UI thread so the spinner can show; the work is then posted back
	    // because show_webView touches views and shows Toasts.
	    Thread timer = new Thread() {
	            public void run() {
	                try {
	                   sleep(2000);
	                   runOnUiThread(new Runnable() {
	                        public void run() {
	                        	if (DatabaseHandler.isNetworkAvailable(getApplicationContext())){
	                        		show_webView();
	                        	}else{
	                        		Toast.makeText(context, "No Internet Connection!!!", Toast.LENGTH_SHORT).show();
	                        	}	
	                        }
	                    });
	                } catch (Exception e) {
	                	Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
	                }
	            }
	        };
	        timer.start();
	 
	}
	
	
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key code is keyboard back button and if WebView can go
		// back
		if ((myWebView != null) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back first steps through the WebView's own history. Only when no history is left
			// does it close this screen and bring up Dashboard, with CLEAR_TOP removing activities
			// above an existing Dashboard.
			if(myWebView.canGoBack() == true){
				myWebView.goBack();
			}else{
				finish();
				Intent dashboardMenu=new Intent(getApplicationContext(),Dashboard.class);
				dashboardMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(dashboardMenu, 0);
			}
			// Consuming the key here keeps the default back handling from also running once
			// myWebView exists.
			return true;
		}
		// Otherwise defer to system default behavior
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		
		// Reached only while myWebView is still null. It does not call super, so back only
		// dismisses the spinner and leaves the activity open.
		if (progressBar.isShowing()){
			progressBar.dismiss();
		}
	}
	
	
	private void show_webView(){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();
            // Relaxes StrictMode for the UI thread so network work done on it, including waiting
            // on the check thread below, is not penalised.
            StrictMode.setThreadPolicy(policy); 
	    try{
		 	myWebView = (WebView) findViewById(R.id.webview);
		 	WebSettings webSettings = myWebView.getSettings();
		 	webSettings.setJavaScriptEnabled(true);
	        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	        myWebView.getSettings().setLoadWithOverviewMode(true);
	        myWebView.getSettings().setUseWideViewPort(true);
	        myWebView.getSettings().setBuiltInZoomControls(true);
	        CookieManager.getInstance().setAcceptCookie(true);
            myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);
            webSettings.setSavePassword(true);
            webSettings.setSaveFormData(true);
            webSettings.setEnableSmoothTransition(true);
            // These fields must be filled before show_webpage runs, because it builds every query
            // string from them.
            str_title = db.Get_cid();
    	    str_uid=db.Get_currentUserID();
    	    str_url=db.Get_clientURL();
		 	myWebView.setWebViewClient(new WebViewClient()
		 	{
		 		@Override
		 		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		 			getIntent().getExtras().getString("pageID");
		 	        super.onPageStarted(view, url, favicon);
	 				// The spinner is shown again for every page load, including in-page
	 				// navigation; isFinishing keeps it from showing over a closing activity.
	 				if(!progressBar.isShowing() && !isFinishing()) {progressBar.show();}
		 		    return;	
		 	    }
		 		
		 		@Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
	 				
		 			tmpUrl = url;
		 			pageNotFound = 0;
		 			// All matching is on the upper-cased URL, so it ignores case, and the first
		 			// branch that matches wins. For example, ".../graph-12.aspx" contains "GRAPH-"
		 			// and opens the graph screen with the full URL as "testno".
		 			if(url.toUpperCase().contains("GRAPH-"))
	                {
	                    final Intent intent = new Intent(WebGallery.this, graph.class);
	                    intent.putExtra("testno", url);
	                    startActivity(intent);
	                    return true;
	                }
	                else if(url.toUpperCase().contains("IMPORTANT-LINKS.ASPX"))
	                {
	                	Bundle bundle = new Bundle();
	                	bundle.putString("pageID",url);
	                	// Important-links and online-class URLs both open ImportantLinks, which
	                	// receives the full URL under the same "pageID" key this activity reads.
	                	Intent grp = new Intent(context, ImportantLinks.class);
	                	grp.putExtras(bundle);
	                	startActivity(grp);
	                	return true;
	                }
	                else if(url.toUpperCase().contains("ONLINE-CLASS.ASPX"))
	                {
	                	Bundle bundle = new Bundle();
	                	bundle.putString("pageID",url);
	                	Intent OnlineClass = new Intent(context, ImportantLinks.class);
	                	OnlineClass.putExtras(bundle);
	                	startActivity(OnlineClass);
	                	return true;
	                }	 
	                else if(url.toUpperCase().contains("REPORTCARD.ASPX"))
	                {
	                	// ReportCard is started without the URL; only the match decides that it
	                	// opens.
	                	Intent report = new Intent(context, ReportCard.class);
	                	startActivity(report);
	                	return true;
	                }
	                else
	                {
						// Checks on another thread that the URL exists, and waits for the answer read below.
						Thread check = new Thread(new Runnable() {
					        public void run() {
								boolean isExist = DatabaseHandler.isFileExists(tmpUrl.toString());
								if (isExist == false){
									pageNotFound=1;
								}
					        }
					    });
						check.start();
						try { check.join(); } catch (InterruptedException e) { }
						
		 			 	// Returning true cancels the WebView load, so a missing page leaves the
		 			 	// current page on screen.
		 			 	if (pageNotFound==1) {
		 			 		Toast.makeText(getApplicationContext(), "Page not found!!!.", Toast.LENGTH_SHORT).show();
		 			 		return true;
						}else if (url.endsWith(".pdf")){
			            	String Url=url;
			            	if (!url.startsWith("http://") && !url.startsWith("https://"))
			            		Url = "http://" + url;
			            	Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Url));
		            	    startActivity(i);
		            	    return true;
						}
		 			 	
                    }	
	               // False lets the WebView load every other URL itself.
	               return false;
	            }

		 			
		 		@Override
		 		public void onPageFinished(WebView view, final String url) {
		 			try{
			 			super.onPageFinished(view, url);
			 			// Checking that the dialog is showing avoids dismissing it twice when
			 			// several loads finish one after another.
			 			if (!isFinishing() && progressBar!=null && progressBar.isShowing()) {progressBar.dismiss();}
		 			
		 			}catch(Exception e){Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();}
			 			
		 		}	 
		 	@Override
		 	public void onReceivedError(WebView view, int errorCode, final String description, final String failingUrl) {
		 			  if (progressBar!=null && progressBar.isShowing()) {progressBar.dismiss();}
		 		 	  // Replacing the failed page with a blank page hides the WebView's built-in
		 		 	  // error page; that load then starts and finishes through the callbacks
		 		 	  // above.
		 		 	  view.loadUrl("about:blank");
			          super.onReceivedError(view, errorCode, description, failingUrl);
			    	}
		 	});
	
		 	// Loading only after the client is installed means the first page also drives the
		 	// spinner callbacks.
		 	show_webpage();
	    }
	    catch(Exception ex){
			String str=ex.getMessage();
		}
    }
    
    private void show_webpage(){
    	try{
    		// Without a network nothing is loaded and the WebView keeps whatever it already shows.
    		if (!DatabaseHandler.isNetworkAvailable(getApplicationContext())) {return;}
    		str_pid = getIntent().getExtras().getString("pageID");
    		// The pageID is matched ignoring case, but it is sent back unchanged. For example,
    		// "homework" loads str_url + "/Mobile/Home-Work.aspx?uid=…&cid=…&pageid=homework"; any
    		// unknown id falls through to Default.aspx.
    		if(str_pid.toUpperCase().equals("BIRTHDAYS")){
    			myWebView.loadUrl(str_url + "/Mobile/Birthdays.aspx?uid=" + str_uid + "&cid=" + str_title + "&pageid=" + str_pid);
    		}else if(str_pid.toUpperCase().equals("RESULTS")){
    			myWebView.loadUrl(str_url + "/Mobile/Results.aspx?uid=" + str_uid + "&cid=" + str_title + "&pageid=" + str_pid);
    		}else if(str_pid.toUpperCase().equals("CHILDTRACK")){
    			myWebView.loadUrl(str_url + "/Mobile/Child-Tracking.aspx?uid=" + str_uid + "&cid=" + str_title + "&pageid=" + str_pid);
    		}else if(str_pid.toUpperCase().equals("GRAPH")){
    			myWebView.loadUrl(str_url + "/Mobile/Comparative-Analysis.aspx?uid=" + str_uid + "&cid=" + str_title + "&pageid=" + str_pid);
    		}else if(str_pid.toUpperCase().equals("HOMEWORK")){
    			myWebView.loadUrl(str_url + "/Mobile/Home-Work.aspx?uid=" + str_uid + "&cid=" + str_title + "&pageid=" + str_pid);
    		}else{
    			myWebView.loadUrl(str_url + "/Mobile/Default.aspx?uid=" + str_uid + "&cid=" + str_title + "&pageid=" + str_pid);
    		}
    	}catch(Exception ex){
    		String str=ex.getMessage();
    	}
    }
    
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.update, menu);
		return true;
  }
  
  public void onGroupItemClick(MenuItem item) {
      // One of the group items (using the onClick attribute) was clicked
      onOptionsItemSelected(item);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      // Handle item selection
      switch (item.getItemId()) {
          case android.R.id.home:
			  finish();
			  Intent dashboardMenu=new Intent(getApplicationContext(),Dashboard.class);
				dashboardMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(dashboardMenu, 0);
				return true;
          // If this is tapped before show_webView has run, myWebView is still null; the exception
          // is caught inside show_webpage and nothing loads.
          case R.id.updateData:
            try{
          	 Thread timer = new Thread() {
   	            public void run() {
   	                // A WebView must be used on the thread that created it.
   	                runOnUiThread(new Runnable() {
   	                    public void run() {
   	                        show_webpage();
   	                    }
   	                });
   	            }
   	        };
   	        timer.start();

			  return true;
            }catch(Exception ex){}
          default:
              return super.onOptionsItemSelected(item);
      }
  }
   


}
