/*
 * Builds an order note from two optional choices, ice and sugar, plus free text, and returns it to
 * the caller as the "type" extra with RESULT_OK. Each toggle click in onClick flips its own flag,
 * sets or clears ice or sugar, and restyles itself. It also resets its partner button in the same
 * pair, so each pair behaves like an optional single choice. On confirm, the parts that are set
 * are joined with "/" in the order ice, sugar, text.
 */
package com.zalvania.toutime.activity.cafe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvania.toutime.R;
import com.zalvania.toutime.base.BaseActivity;
import com.zalvania.toutime.view.CleanableEditText;
import com.zalvania.toutime.view.MyButton;

/**
 * 轻点单备注
 * 
 * 
 */
public class QuickMarkActivity extends BaseActivity {
	private ImageButton ibt_back;
	private TextView head_title;
	private RadioGroup rg_one,rg_two;
	private RadioButton rb_one,rb_two,rb_three,rb_four;
	private MyButton mbt_conform;
	private CleanableEditText cet_mark;
	/**
	 * These hold the label of the chosen option and are empty when none is chosen. The confirm
	 * branch only tests them with isEmpty.
	 */
	String ice="",sugar="";
	/**
	 * Each flag tracks whether rb_one..rb_four is toggled on. Only one of iceNoChosen/iceSmallChosen (ice) and
	 * one of minSugarChosen/smallSugarChosen (sugar) can be true at a time.
	 */
	boolean iceNoChosen = false,iceSmallChosen = false,minSugarChosen = false,smallSugarChosen = false;
	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_quick_mark);
		ibt_back = (ImageButton) findViewById(R.id.ibt_back);
		head_title = (TextView) findViewById(R.id.head_title);
		head_title.setTextColor(getResources().getColor(R.color.black));
		rg_one = (RadioGroup)findViewById(R.id.rg_one);
		rg_two = (RadioGroup)findViewById(R.id.rg_two);
		rb_one = (RadioButton)findViewById(R.id.rb_one);
		rb_two = (RadioButton)findViewById(R.id.rb_two);
		rb_three = (RadioButton)findViewById(R.id.rb_three);
		rb_four = (RadioButton)findViewById(R.id.rb_four);
		mbt_conform = (MyButton)findViewById(R.id.mbt_conform);
		cet_mark = (CleanableEditText)findViewById(R.id.cet_mark);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		ibt_back.setImageResource(R.drawable.ic_back);
		ibt_back.setVisibility(View.VISIBLE);
		head_title.setText(R.string.soon_mark);

	}

	@Override
	protected void registerListener() {

		ibt_back.setOnClickListener(this);
		// Selection state lives in the four flags and the two strings. The radio groups' checked
		// state is never read.
		rb_one.setOnClickListener(this);
		rb_two.setOnClickListener(this);
		rb_three.setOnClickListener(this);
		rb_four.setOnClickListener(this);
		mbt_conform.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbt_conform:
			Intent intent = new Intent();
			// At least one of ice, sugar or text is required. When all three are empty, a toast is
			// shown and nothing is returned.
			if (TextUtils.isEmpty(ice)&&TextUtils.isEmpty(sugar)&&TextUtils.isEmpty(cet_mark.getText().toString())) {
				showToast("请填写备注");
				return;
			}
			// Length counts Java chars, so a 21-character note is rejected and a 20-character note
			// is accepted.
			if (!TextUtils.isEmpty(cet_mark.getText().toString())&&cet_mark.getText().toString().length()>20) {
				showToast("您好！备注信息不能超过20个字");
				return;
			}
			// The nested branches join only the non-empty parts. For example, ice "去冰" with no
			// sugar and text "abc" gives "去冰/abc", and ice plus sugar with no text gives "去冰/半糖".
			// When both ice and sugar are empty, the check above guarantees text is present, so
			// the inner test at the next level always passes.
			if (TextUtils.isEmpty(ice)) {
				if (TextUtils.isEmpty(sugar)) {
					if (!TextUtils.isEmpty(cet_mark.getText().toString())) {
						intent.putExtra("type",cet_mark.getText().toString());
					}
				}else {
					if (TextUtils.isEmpty(cet_mark.getText().toString())) {
						intent.putExtra("type",sugar);
					}else {
						intent.putExtra("type",sugar+"/"+cet_mark.getText().toString());
					}
				}
			}else {
				if (TextUtils.isEmpty(sugar)) {
					if (TextUtils.isEmpty(cet_mark.getText().toString())) {
						intent.putExtra("type",ice);
					}else {
						intent.putExtra("type",ice+"/"+cet_mark.getText().toString());
					}
				}else {
					if (TextUtils.isEmpty(cet_mark.getText().toString())) {
						intent.putExtra("type",ice+"/"+sugar);
					}else {
						intent.putExtra("type",ice+"/"+sugar+"/"+cet_mark.getText().toString());
					}
				}
			}
			setResult(Activity.RESULT_OK,intent);
			finishActivity();
			break;
		case R.id.rb_one:
			// A second click on the same button clears ice back to empty and unstyles the button.
			if(!iceNoChosen){
				ice = "去冰";
				rb_one.setBackground(getResources().getDrawable(R.drawable.bg_choose_add_type));
				rb_one.setTextColor(getResources().getColor(R.color.white));
				iceNoChosen = true;
			}else{
				ice = "";
				rb_one.setBackground(getResources().getDrawable(R.drawable.bg_unchoose_add_type));
				rb_one.setTextColor(getResources().getColor(R.color.time_color));
				iceNoChosen = false;
			}
			// The partner is reset on every click, whatever this button's new state. For example,
			// if rb_two was chosen, clicking rb_one sets ice to "去冰" and unstyles rb_two. This
			// keeps at most one ice flag true.
			iceSmallChosen = false;
			rb_two.setBackground(getResources().getDrawable(R.drawable.bg_unchoose_add_type));
			rb_two.setTextColor(getResources().getColor(R.color.time_color));
			break;
		// This mirrors rb_one with the roles swapped, and it clears iceNoChosen and unstyles
		// rb_one.
		case R.id.rb_two:
			if(!iceSmallChosen){
				ice = "少冰";
				rb_two.setBackground(getResources().getDrawable(R.drawable.bg_choose_add_type));
				rb_two.setTextColor(getResources().getColor(R.color.white));
				iceSmallChosen = true;
			}else{
				ice = "";
				rb_two.setBackground(getResources().getDrawable(R.drawable.bg_unchoose_add_type));
				rb_two.setTextColor(getResources().getColor(R.color.time_color));
				iceSmallChosen = false;
			}
			iceNoChosen = false;
			rb_one.setBackground(getResources().getDrawable(R.drawable.bg_unchoose_add_type));
			rb_one.setTextColor(getResources().getColor(R.color.time_color));
			break;
		// This is the sugar pair, using the same toggle-and-reset-partner pattern as the ice
		// buttons, with rb_four as the partner.
		case R.id.rb_three:
			if(!minSugarChosen){
				sugar = "半糖";
				rb_three.setBackground(getResources().getDrawable(R.drawable.bg_choose_add_type));
				rb_three.setTextColor(getResources().getColor(R.color.white));
				minSugarChosen = true;
			}else{
				sugar = "";
				rb_three.setBackground(getResources().getDrawable(R.drawable.bg_unchoose_add_type));
				rb_three.setTextColor(getResources().getColor(R.color.time_color));
				minSugarChosen = false;
			}
			smallSugarChosen = false;
			rb_four.setBackground(getResources().getDrawable(R.drawable.bg_unchoose_add_type));
			rb_four.setTextColor(getResources().getColor(R.color.time_color));
			break;
		// This mirrors rb_three, and it clears minSugarChosen so that only one sugar option stays
		// set.
		case R.id.rb_four ://少糖
			if(!smallSugarChosen){
				sugar = "少糖";
				rb_four.setBackground(getResources().getDrawable(R.drawable.bg_choose_add_type));
				rb_four.setTextColor(getResources().getColor(R.color.white));
				smallSugarChosen = true;
			}else{
				sugar = "";
				rb_four.setBackground(getResources().getDrawable(R.drawable.bg_unchoose_add_type));
				rb_four.setTextColor(getResources().getColor(R.color.time_color));
				smallSugarChosen = false;
			}
			minSugarChosen = false;
			rb_three.setBackground(getResources().getDrawable(R.drawable.bg_unchoose_add_type));
			rb_three.setTextColor(getResources().getColor(R.color.time_color));
			break;
		case R.id.ibt_back:
			finishActivity();
			break;
		default:
			break;
		}
	}
}
