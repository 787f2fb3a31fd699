/*
 * Lets the user pick a city and district, or find the city from the device's last known location.
 * The user then saves the choice or, for a city with status 1, sends an email request to have that
 * city connected. State lives in city, district and districts: onCreate seeds them from the
 * SytenorData singleton, and the city and district list fragments write back through cityCallback
 * and districtCallback. loadDistricts refreshes districts from SytenorApi. init runs from
 * onActivityCreated, attaches the listeners and chooses between the district row and the
 * not-connected panel. Saving calls the server first and only on success writes the three values
 * back to SytenorData.
 */
package su.sytenor.android.ui.fragments.location;

import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;

import su.sytenor.android.R;
import su.sytenor.android.SystemUtils;
import su.sytenor.android.api.SytenorApi;
import su.sytenor.android.api.SytenorData;
import su.sytenor.android.api.data.City;
import su.sytenor.android.api.data.District;
import su.sytenor.android.api.handlers.CityResponseHandler;
import su.sytenor.android.api.handlers.DistrictResponseHandler;
import su.sytenor.android.api.handlers.base.ActivityResponseHandler;
import su.sytenor.android.listeners.CityCallback;
import su.sytenor.android.listeners.DistrictCallback;
import su.sytenor.android.ui.activity.LocationActivity;
import su.sytenor.android.ui.fragments.BaseFragment;
import su.sytenor.android.ui.support.MaterialDialogs;

public class LocationFragment extends BaseFragment {


	@InjectView(R.id.tvCity)
	public TextView tvCity;
	
	@InjectView(R.id.tvDistrict)
	public TextView tvDistrict;
	
	@InjectView(R.id.flDividerDistricts)
	public   View flDividerDistricts;
	
	@InjectView(R.id.rlConnect)
	View rlNoConnect;
	
	@InjectView(R.id.pbLocation)
	View pbLocation;
	
	@InjectView(R.id.btnMyLocation)
	View btnMyLocation;
	
	@InjectView(R.id.etEmail)
	EditText etEmail;
	
	@InjectView(R.id.btnSaveLocation)
	@Optional
	ImageButton btnSave;
	
	@InjectView(R.id.tvConnectTitle)
	TextView tvNoConnectTitle;
	
	/**
	 * The selection being edited. district is set back to null whenever the city changes and is
	 * then defaulted to the first entry of a newly loaded list.
	 */
	protected City    city;
	protected District district;
	
	/**
	 * Districts of the current city: null until seeded from SytenorData or loaded, cleared in
	 * place by onEmptyData, and saved to SytenorData together with the city.
	 */
	private ArrayList<District> districts;

	/**
	 * Given to DistrictsListFragment; it only stores the picked district and does not update
	 * tvDistrict itself.
	 */
	DistrictCallback districtCallback = new DistrictCallback()
	{

		@Override
		public void onDistrict(District _district)
		{
			district = _district;
		}
	};

	/**
	 * Clearing district before loading lets loadDistricts default it to the new city's first
	 * district.
	 */
	CityCallback cityCallback = new CityCallback()
	{

		@Override
		public void onCity(City _city)
		{
			city = _city;

			district = null;

			// status 1: city is not connected to the service
			if (city.getStatus() != 1)
			{
				loadDistricts(_city);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reports this screen name; showNoConnectUi reports a second name when the request panel
		// opens.
		sendScreen("Местоположение");

		
		city = SytenorData.getInstance().getCurrentCity();
		
		// With no saved city, all three fields stay null, and init later hides the district row. A
		// saved district list is reused, and a load starts only when SytenorData has none.
		if (city != null)
		{
		
			district = SytenorData.getInstance().getCurrentDistrict();
			
			districts = SytenorData.getInstance().getAllDistricts();
			
			if (districts == null)
				loadDistricts(city);
		}
		
	}

	/**
	 * Needs a non-null city, because its name fills the city_no_connect format string, which is
	 * then rendered as HTML.
	 */
	public void showNoConnectUi()
	{
		sendScreen("Запрос на добавление");
		rlNoConnect.setVisibility(View.VISIBLE);

		tvNoConnectTitle.setText(Html.fromHtml(String.format(
				getString(R.string.city_no_connect), city.getName())));
	}

	public void hideConnectUi()
	{
		rlNoConnect.setVisibility(View.GONE);
	}
	
	/**
	 * Each callback checks isAdded, because the reply can arrive after the fragment is detached,
	 * when getString and the activity are not available.
	 */
	public void loadDistricts(City city)
	{
		
		SytenorApi.getInstance().getDistricts(city.getId(),
				new DistrictResponseHandler()
				{
					@Override
					public void onSuccess(ArrayList<District> _districts)
					{
						if (isAdded()){
						
							districts = _districts;
	
							
							// A city without a chosen district gets the first one, "all districts".
							if (district == null)
								district = districts.get(0);
							// Example: after a new city is picked, district is null, so a reply of
							// [A, B] selects A and shows A's name.
							tvDistrict.setText(district.getName());
							
							showDistrict();
						}
					}
					
					
					@Override
					public void onFailure(int errorCode)
					{
						if (isAdded())
							SystemUtils.showToast(getActivity(),
									getString(R.string.error_connecting));
					}

					@Override
					public void onEmptyData()
					{
						// The list is cleared in place rather than replaced, so a later tap on
						// tvDistrict finds size 0 and shows error_no_districts.
						if (isAdded()) {
							if (districts != null)
								districts.clear();
							hideDistrict();
							
						}
					}
				});
	}

	protected void showDistrict(){
		tvDistrict.setVisibility(View.VISIBLE);
		flDividerDistricts.setVisibility(View.VISIBLE);
	}
	
	protected void hideDistrict(){
		tvDistrict.setVisibility(View.GONE);
		flDividerDistricts.setVisibility(View.GONE);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.start_location_new, container, false);
	
		bindBaseUI(v);

		checkIsCitiesIsLoaded();

		return v;
	}

	/**
	 * Loads the city list only when SytenorData holds none or an empty one; only the failure path
	 * is overridden here, to show a toast.
	 */
	private void checkIsCitiesIsLoaded()
	{
		if (SytenorData.getInstance().getAllCities() == null
				|| SytenorData.getInstance().getAllCities().size() == 0)
		{
			SytenorApi.getInstance().loadCities(
					new ActivityResponseHandler(getBaseActivity())
					{

						@Override
						public void onFailure(Throwable error, String content,
								int code)
						{
							if (isAdded())
								SystemUtils.showToast(LocationFragment.this.getActivity(),
										getString(R.string.error_connecting));
						}
					});
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		init();
	}


	/**
	 * Needs the views already bound, and runs after onCreate, so city, district and districts
	 * already hold the saved state.
	 */
	protected void init()
	{
		
		tvCity.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				hideDistrict();
				hideConnectUi();
				
				CityListFragment cityListFragment = CityListFragment.newInstance(cityCallback);
				// The list reaches cityCallback through its target after a recreation.
				cityListFragment.setTargetFragment(LocationFragment.this, 0);
				showFragment(cityListFragment, true);
			}
		});
				
		tvDistrict.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (districts != null && districts.size() != 0)
					showDistrictListFragment(districts);
				else
					SystemUtils.showToast(getActivity(),
							getString(R.string.error_no_districts));
			}
		});
		
		
		// The row appears only when a named district and a non-empty list are both known.
		// Otherwise it is hidden and, if a city exists, the list is reloaded; a successful reload
		// shows the row again.
		if (district != null && !TextUtils.isEmpty(district.getName()) && districts!= null && districts.size() != 0)
		{
			showDistrict();
					
			tvDistrict.setText(district.getName());
		}
		else
		{
			
			hideDistrict();
			
			if (city!=null)
				loadDistricts(city);
		}
		
		if (city!=null){
			tvCity.setText(city.getName());
			
			// Status 1 brings up the request panel and dims the save button, overriding the
			// district choice made above.
			if (city.getStatus() == 1){
				showNoConnectUi();
				hideOtherContent();
				hideDistrict();
			}
			
		}
	}

	/**
	 * Disables btnSave and sets it to half opacity; the null check covers layouts without the
	 * optional save button.
	 */
	public void hideOtherContent(){
		if (btnSave!=null){
			btnSave.setEnabled(false);
			btnSave.setAlpha(0.5f);
		}
	}
	
	
	@Optional
	@OnClick(R.id.btnBack)
	public void backClick(View v)
	{
		// Steps back when the fragment manager has back-stack entries; otherwise it closes the
		// hosting activity.
		if (getFragmentManager().getBackStackEntryCount() != 0)
			backStep();
		else
			getActivity().finish();
	}
	
	private void showDistrictListFragment(ArrayList<District> districts)
	{
		DistrictsListFragment districtsListFragment = DistrictsListFragment.newInstance(districts, districtCallback);
		// The list reaches districtCallback through its target after a recreation.
		districtsListFragment.setTargetFragment(this, 0);
		showFragment(districtsListFragment, true);
	}
	
	@Optional
	@OnClick(R.id.btnSaveLocation) 
	public void saveLocation(View v){
		
		
		// The empty second argument takes the email in connectCity. Local saving waits until the
		// server accepts the city.
		SytenorApi.getInstance().setCity(city,"", new ActivityResponseHandler(getBaseActivity())
		{
			
			@Override
			public void onSuccess(String content)
			{
				saveLocation();
				
				if (isAdded()){
					backStep();
					// Inside LocationActivity, the activity is also finished with its result after
					// stepping back.
					if (LocationFragment.this.getActivity() instanceof LocationActivity)
						((LocationActivity)LocationFragment.this.getActivity()).finishWithResult();
				}
					
			}
			
			@Override
			public void onFailure(int errorCode)
			{
				if (isAdded())
					SystemUtils.showToast(LocationFragment.this.getActivity(), getString(R.string.error_connecting));
			}
		});
		
		
	}
	
	
		
	/**
	 * A null district clears the stored one, so no district from a previous city stays saved.
	 */
	public void saveLocation(){
		
		SytenorData.getInstance().saveCurrentCity(city);
		SytenorData.getInstance().setAllDistricts(districts);
		
		if (district == null)
			SytenorData.getInstance().clearCurrentDistrict();
		else
			SytenorData.getInstance().saveCurrentDistrict(district);
	}
	
	@OnClick(R.id.btnMyLocation)
	public void myLocation(View v)
	{
	
		// The progress bar takes btnMyLocation's place. It is swapped back when no location is
		// known, or when a city arrives while the fragment is added.
		showProgressBar();
		hideConnectUi();
	
		
		Location lastLocation = SystemUtils.getLastLocation(getActivity());

		if (lastLocation == null)
		{
			hideProgressBar();
			showErrorDialog();
		}
		else
		{
			getCurrentCity(lastLocation);
		}
		
	}
	
	/**
	 * Sends the city with the typed email as a connection request. Nothing is sent when validation
	 * fails, and validateEmail has already shown its error dialog.
	 */
	@OnClick(R.id.btnCityConnect)
	public void connectCity(View v){
		
		sendButtonAction(getString(R.string.append_query));
		
		hideKeyboard();
		
		if (validateEmail()){
			SytenorApi.getInstance().setCity(city,etEmail.getText().toString(), new ActivityResponseHandler(getBaseActivity())
			{
				
				@Override
				public void onSuccess(String content)
				{
					if (isAdded()){
						Toast.makeText(LocationFragment.this.getActivity(), "Заявка отправлена", Toast.LENGTH_SHORT).show();

						hideConnectUi();
						hideOtherContent();
					
						// Inside LocationActivity the whole activity closes; elsewhere only this
						// step is popped.
						if (LocationFragment.this.getActivity() instanceof LocationActivity)
							LocationFragment.this.getActivity().finish();
						else
							backStep();
							
					}
				}
				
				@Override
				public void onFailure(int code)
				{
					if (isAdded())
						SystemUtils.showToast(LocationFragment.this.getActivity(), getString(R.string.error_connecting));
				}
			});
		}
		
		
	}
	
	/**
	 * Returns false after showing the error_email dialog when SystemUtils.isValidEmail rejects the
	 * text; otherwise it returns true.
	 */
	private boolean validateEmail(){
		boolean valid = true;
		if(!SystemUtils.isValidEmail(etEmail.getText().toString()))
		{
			SystemUtils.showErrorDialog(getActivity(), getString(R.string.error_email_title), getString(R.string.error_email));
			
			valid = false;
		}
		
		return valid;
	}
	
	private void showProgressBar()
	{
		pbLocation.setVisibility(View.VISIBLE);
		btnMyLocation.setVisibility(View.GONE);
	}

	private void hideProgressBar()
	{
		pbLocation.setVisibility(View.GONE);
		btnMyLocation.setVisibility(View.VISIBLE);
	}
	
	public void showErrorDialog()
	{
		MaterialDialogs.showInfoDialog(getActivity(), getFragmentManager(), getString(R.string.error_location_description));
	}
	
	/**
	 * Asks the server for the city at the location's latitude and longitude. The result is applied
	 * like a pick from the city list, with the same status-1 branch as init.
	 */
	private void getCurrentCity(Location location)
	{
		if (location != null)
		{
			SytenorApi.getInstance().loadCurrentCity(location.getLatitude(),
					location.getLongitude(), new CityResponseHandler()
					{

						@Override
						public void onCityLoaded(City _city)
						{
							if (isAdded())
							{
								hideProgressBar();

								
									// Any exception while applying the city, such as getName
									// throwing on a null _city, is printed and reported with the
									// location error dialog.
									try {
										city = _city;
										district = null;
									

										tvCity.setText(city.getName());

										// status 1: city is not connected to the service, as in init()
										if (city.getStatus() != 1)
											loadDistricts(city);
										else {
											showNoConnectUi();
											hideOtherContent();
											hideDistrict();
										}
									} catch (Exception e) {
										e.printStackTrace();
										
										showErrorDialog();
									}	
							}
						}

						
					});
		}	
	}
}
