/*
 * Builds an Android dialog with a title, a body and up to four buttons, all driven by a
 * DialogConfig that the setters fill. The body is either a caller-supplied view or a message block
 * with an optional icon. onCreate inflates a horizontal layout (mode 1) or a vertical one, fills
 * in the content and creates the buttons without sizes, because the button strip has no measured
 * size at that point. layoutButtons runs from the show listener and reads the strip's width and
 * height. It then gives each button its size, its position relative to the other buttons, its
 * background and any dividers. The setters only write to the config, so they take effect only if
 * called before onCreate reads it.
 */
package mobi.ralvoto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import mobi.ralvoto.util.FontLoader;
import org.ralvoto.notes7.R;

public final class CommonDialog extends Dialog {

	/**
	 * Static, so each new dialog's constructor replaces the typefaces that all instances share.
	 */
	private static Typeface buttonTypeface;
	private static Typeface titleTypeface;
	private ImageView iconView;
	private TextView titleView;
	private TextView messageView;
	/**
	 * Counts only the buttons actually added in onCreate; layoutButtons uses it to split the width
	 * and to decide on dividers and backgrounds.
	 */
	private int buttonCount = 0;
	/**
	 * Measured width of the button container, read at the start of layoutButtons; it is zero until
	 * the container has been laid out.
	 */
	private int contentWidth = 0;
	private int contentHeight = 0;
	/**
	 * Static, and overwritten in every onCreate with the dialog_margin dimension in pixels, so 10
	 * only applies before the first dialog is created.
	 */
	private static int defaultMargin = 10;
	private int spacing = defaultMargin;
	private Button negativeButton;
	private Button extraButton;
	private Button positiveButton;
	private Button neutralButton;
	private LinearLayout rootLayout;
	private FrameLayout contentContainer;
	private RelativeLayout buttonContainer;
	private int paddingLeft = 0;
	private int paddingRight = 0;
	/**
	 * Root of the inflated layout. It is package-visible so the builder and the animation listener
	 * can animate it.
	 */
	View contentView;
	private final int theme;
	/**
	 * Set by disableCancel; while true, onKeyUp does not dismiss on Back.
	 */
	private boolean cancelBlocked = false;
	/**
	 * A value of 1 selects the horizontal layout with side-by-side buttons. Any other value
	 * selects the vertical layout with full-width buttons. A value of 2 also adds a horizontal
	 * divider under the top button.
	 */
	private int mode;
	private Context context;
	/**
	 * Package-visible so the click listeners can reach the callbacks stored here.
	 */
	DialogConfig params;

	/**
	 * Loads both typefaces into the static fields each time a dialog is built. In onCreate,
	 * compact mode overrides layoutMode with 1.
	 */
	public CommonDialog(Context context, int theme, int layoutMode) {
		super(context, theme);
		params = new DialogConfig(context);
		this.context = context;
		this.theme = theme;
		mode = layoutMode;
		buttonTypeface = FontLoader.loadHelveticaNeue(context);
		titleTypeface = FontLoader.loadHelvetica(context);
	}

	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Refreshes the shared margin on every creation, converted from the resource dimension to
		// pixels.
		defaultMargin = (int) context.getResources().getDimension(R.dimen.dialog_margin);
		// Compact mode forces the horizontal layout, whatever mode the constructor received.
		if (params.compactMode){
			mode = 1;
		}
		if (mode == 1) {
			contentView = getLayoutInflater().inflate(R.layout.common_dialog_horizontal, null);
		} else {
			contentView = getLayoutInflater().inflate(R.layout.common_dialog_vertical, null);
		}
		setContentView(contentView);
		// Reset so the count reflects only the buttons created in this call.
		buttonCount = 0;
		// The show listener calls layoutButtons once the dialog is showing. Button sizes are
		// therefore assigned only after onCreate has finished.
		setOnShowListener(new DialogShowListener(this));
		setOnDismissListener(new DialogDismissListener(this));
		titleView = (TextView) findViewById(R.id.dialog_title);
		rootLayout = (LinearLayout) findViewById(R.id.dialog_root);
		rootLayout.getBackground().setAlpha(params.backgroundAlpha);
		if (titleView != null) {
			// A positive resource id takes priority over the plain title string.
			if (params.titleRes > 0) {
				titleView.setText(params.titleRes);
			} else {
				titleView.setText(params.title);
			}
			titleView.setTypeface(titleTypeface);
			TextPaint titlePaint = titleView.getPaint();
			titlePaint.setFakeBoldText(true);
		}
		contentContainer = (FrameLayout) findViewById(R.id.dialog_content);
		// With neither a title string nor a title resource, the title is hidden. The content area
		// is then centred and given a minimum height of 120 dp in pixels.
		if (TextUtils.isEmpty(params.title) && params.titleRes <= 0) {
			titleView.setVisibility(View.GONE);
			int heightPx = dpToPx(context, 120);
			contentContainer.setMinimumHeight(heightPx);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			contentContainer.setLayoutParams(layoutParams);
		}
		if (contentContainer != null) {
			// Clears whatever the layout placed in the container, so it holds only the configured
			// body.
			contentContainer.removeAllViews();
			if (params.customView != null) {
				Display display = getWindow().getWindowManager().getDefaultDisplay();
				// A height of exactly 120 is read as dp and converted to pixels. Any other value
				// is read as pixels and capped at half the display height, but only when it is at
				// least 100. Example: on a 1800 px tall display, 1200 becomes 900, while 80 stays
				// 80.
				if (params.customHeight != 120) {
					if (params.customHeight >= 100 && params.customHeight >= (int) (0.5F * display.getHeight())) {
						params.customHeight = (int) (0.5F * display.getHeight());
					}
				} else {
					params.customHeight = dpToPx(context, params.customHeight);
				}

				// The custom view fills the container's width at the height computed above.
				ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, params.customHeight);
				contentContainer.addView(params.customView, layoutParams2);
			} else {
				LinearLayout messageLayout = null;
				// Compact mode uses a separate message layout, but both must contain the
				// dialog_message and dialog_icon views looked up below.
				if (params.compactMode) {
					messageLayout = (LinearLayout) View.inflate(getContext(), R.layout.dialog_message_compact, null);
				} else {
					messageLayout = (LinearLayout) View.inflate(getContext(), R.layout.dialog_message_normal, null);
				}
				messageView = (TextView) messageLayout.findViewById(R.id.dialog_message);
				if (messageView != null) {
					// A positive message resource id takes priority over the message string.
					if (params.messageRes > 0) {
						messageView.setText(params.messageRes);
					} else {
						messageView.setText(params.message);
					}
					Display display2 = this.getWindow().getWindowManager().getDefaultDisplay();
					// A height of 0 leaves the text at its natural height. Otherwise values of at
					// least 100 are capped at 80% of the display height. Example: 2000 on a 1800
					// px display becomes 1440.
					if (params.messageHeight != 0) {
						if (params.messageHeight >= 100 && params.messageHeight >= (int) (0.8F * display2.getHeight())) {
							params.messageHeight = (int) (0.8F * display2.getHeight());
						}
						// With a fixed height and an empty message string, the text view keeps its
						// space but draws nothing.
						if (params.message.length() <= 0) {
							messageView.setVisibility(View.INVISIBLE);
						}
						messageView.setHeight(params.messageHeight);
					}
					messageView.setTypeface(titleTypeface);
					messageView.setGravity(params.messageGravity);
				}
				iconView = (ImageView) messageLayout.findViewById(R.id.dialog_icon);
				if (iconView != null) {
					if (params.iconRes > 0) {
						iconView.setImageResource(params.iconRes);
					}
					// Removing the icon, rather than hiding it, lets the message take its place in
					// the row.
					if (!params.iconEnabled) {
						messageLayout.removeView(iconView);
					}
				}
				contentContainer.addView(messageLayout);
			}
		}
		buttonContainer = (RelativeLayout) findViewById(R.id.dialog_buttons);
		// Layouts without a content container give the title 15 dp of margin above and below
		// instead.
		if (contentContainer == null) {
			LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams3.setMargins(0, dpToPx(context, 15), 0, dpToPx(context, 15));
			titleView.setLayoutParams(layoutParams3);
		}
		// Each button gets its own fixed id so that layoutButtons can place the other buttons
		// relative to it. Buttons are added with default layout params until layoutButtons
		// replaces them.
		if (params.positiveVisible) {
			positiveButton = new Button(getContext());
			if (positiveButton != null) {
				positiveButton.setId(4097);
				// A non-null text string takes priority over the text resource.
				if (params.positiveText != null) {
					positiveButton.setText(params.positiveText);
				} else {
					positiveButton.setText(params.positiveTextRes);
				}
				positiveButton.setTextColor(params.positiveTextColor);
				positiveButton.setTextSize(params.buttonTextSize);
				positiveButton.setTypeface(buttonTypeface);
				positiveButton.setBackgroundResource(params.positiveBackground);
				positiveButton.getBackground().setAlpha(params.backgroundAlpha);
				positiveButton.setOnClickListener(new PositiveClickListener(this));
				buttonContainer.addView(positiveButton);
				buttonCount = buttonCount + 1;
			}
		}

		// Compact mode never creates the negative button, even when the button is marked visible.
		if (!params.compactMode) {
			if (params.negativeVisible) {
				negativeButton = new Button(getContext());
				if (negativeButton != null) {
					negativeButton.setId(4098);
					// The negative and extra buttons take their text only from a resource id.
					negativeButton.setText(params.negativeTextRes);
					negativeButton.setTextColor(params.negativeTextColor);
					negativeButton.setTextSize(params.buttonTextSize);
					negativeButton.setBackgroundResource(params.negativeBackground);
					negativeButton.setTypeface(buttonTypeface);
					negativeButton.getBackground().setAlpha(params.backgroundAlpha);
					negativeButton.setOnClickListener(new NegativeClickListener(this));
					buttonContainer.addView(negativeButton);
					buttonCount = buttonCount + 1;
				}
			}
		}

		// Buttons are added in the order positive, negative, neutral, extra; the search for the
		// longest label in layoutButtons checks them in the same order.
		if (params.neutralVisible) {
			neutralButton = new Button(getContext());
			if (neutralButton != null) {
				neutralButton.setId(4099);

				if (params.neutralText != null) {
					neutralButton.setText(params.neutralText);
				} else {
					neutralButton.setText(params.neutralTextRes);
				}

				neutralButton.setTextColor(params.neutralTextColor);
				neutralButton.setTextSize(params.buttonTextSize);
				neutralButton.setTypeface(buttonTypeface);
				neutralButton.setBackgroundResource(params.neutralBackground);
				neutralButton.getBackground().setAlpha(params.backgroundAlpha);
				neutralButton.setOnClickListener(new NeutralClickListener(this));
				buttonContainer.addView(neutralButton);
				buttonCount = buttonCount + 1;
			}
		}
		if (params.extraVisible) {
			extraButton = new Button(getContext());
			if (extraButton != null) {
				extraButton.setId(4100);
				extraButton.setText(params.extraTextRes);
				extraButton.setTextColor(params.extraTextColor);
				extraButton.setTextSize(params.buttonTextSize);
				extraButton.setTypeface(buttonTypeface);
				extraButton.setBackgroundResource(params.extraBackground);
				extraButton.getBackground().setAlpha(params.backgroundAlpha);
				extraButton.setOnClickListener(new ExtraClickListener(this));
				buttonContainer.addView(extraButton);
				buttonCount = buttonCount + 1;
			}
		}
	}

	/**
	 * dp转像素值px px = dp * desity
	 */
	private static int dpToPx(Context context, int dpVal) {
		// Adds 0.5 before truncating, which rounds to the nearest pixel. Example: 15 dp at density
		// 1.5 gives 22.5 + 0.5 = 23.0, so 23 px.
		return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	/**
	 * Does nothing until the container has a width and at least one button exists. All buttons
	 * take the container's full height. In mode 1 each button gets an equal share of the width, so
	 * 600 px and 3 buttons give 200 px each; in other modes each button spans the full width.
	 */
	public final void layoutButtons() {

		contentWidth = buttonContainer.getWidth();
		contentHeight = buttonContainer.getHeight();
		paddingLeft = buttonContainer.getPaddingLeft();
		paddingRight = buttonContainer.getPaddingRight();
		if ((contentWidth > 0) && (buttonCount > 0)) {// 处理布局中的长宽问题
			if (buttonCount > 1/* 解决间距问题 */) {
				spacing = defaultMargin;
				// With exactly two buttons outside mode 2, a 1 dp vertical line as tall as the
				// container is centred in it.
				if (buttonCount == 2&&mode!=2){
					View dividerView = new View(context);
					RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(dpToPx(context, 1), contentHeight);
					dividerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					dividerView.setLayoutParams(dividerParams);
					dividerView.setBackgroundColor(context.getResources().getColor(R.color.dialog_divider));
					buttonContainer.addView(dividerView);
				}
			} else {
				spacing = 0;
			}
			int buttonHeight = contentHeight;
			int buttonWidth = 0;
			if (mode == 1) {
				buttonWidth = contentWidth / buttonCount;
			} else {
				buttonWidth = contentWidth;
				spacing = contentHeight / 5;
			}
			// id of the button with the longest text
			int longestId = 0;
			int longestLength = 0;
			if (positiveButton != null) {
				longestId = positiveButton.getId();
				longestLength = positiveButton.getText().length();
			}
			if ((negativeButton != null) && (negativeButton.getText().length() > longestLength)) {
				longestId = negativeButton.getId();
				longestLength = negativeButton.getText().length();
			}
			if ((neutralButton != null) && (neutralButton.getText().length() > longestLength)) {
				longestId = neutralButton.getId();
				longestLength = neutralButton.getText().length();
			}
			if ((extraButton != null) && (extraButton.getText().length() > longestLength)) {
				longestId = extraButton.getId();
				longestLength = extraButton.getText().length();
			}
			// In normal mode the positive button comes first. Every other button is placed to the
			// right of the previous button in mode 1, or below it in other modes.
			if (!params.compactMode) {
				if (params.negativeVisible) {
					RelativeLayout.LayoutParams negativeParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					if (positiveButton != null) {
						if (mode == 1) {
							negativeParams.addRule(RelativeLayout.RIGHT_OF, positiveButton.getId());
							this.negativeButton.getPaint().setFakeBoldText(true);
							// On API level 10 and below the left and right drawables are used the
							// other way round.
							if (Build.VERSION.SDK_INT>10){
								this.negativeButton.setBackgroundResource(R.drawable.dialog_btn_right);
							} else {
								this.negativeButton.setBackgroundResource(R.drawable.dialog_btn_left);
							}
							Log.i("abc", "----setbg to right");
						} else {
							negativeParams.addRule(RelativeLayout.BELOW, positiveButton.getId());
						}
					}
					if ((longestId != negativeButton.getId()) && (longestId > 0) && (mode == 1)) {
						negativeParams.addRule(RelativeLayout.ALIGN_TOP, longestId);
						negativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, longestId);
					}
					negativeButton.setLayoutParams(negativeParams);
				}
				if (params.positiveVisible) {
					RelativeLayout.LayoutParams positiveParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					if ((longestId != positiveButton.getId()) && (longestId > 0) && (mode == 1)) {
						positiveParams.addRule(RelativeLayout.ALIGN_TOP, longestId);
						positiveParams.addRule(RelativeLayout.ALIGN_BOTTOM, longestId);
					}
					// With several buttons, the positive button takes the left background in mode
					// 1. In mode 2 it takes the top background, and a full-width 1 dp divider is
					// placed below it.
					if ((this.buttonCount > 1) && (mode == 1)) {
						if (Build.VERSION.SDK_INT>10){
							this.positiveButton.setBackgroundResource(R.drawable.dialog_btn_left);
						} else {
							this.positiveButton.setBackgroundResource(R.drawable.dialog_btn_right);
						}
						
						Log.i("abc", "----setbg to left");
					} else if ((this.buttonCount > 1) && (mode == 2)) {
						this.positiveButton.setBackgroundResource(R.drawable.dialog_btn_top);
						View dividerView = new View(context);
						RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(contentWidth, dpToPx(context, 1));
						dividerParams.addRule(RelativeLayout.BELOW, positiveButton.getId());
						dividerView.setLayoutParams(dividerParams);
						dividerView.setBackgroundColor(context.getResources().getColor(R.color.dialog_divider));
						buttonContainer.addView(dividerView);
					} 
					positiveButton.setLayoutParams(positiveParams);
				}
				if (params.neutralVisible) {
					RelativeLayout.LayoutParams neutralParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					// The neutral button follows the negative button if one exists, otherwise the
					// positive button. With neither, it gets no position rule.
					if ((this.positiveButton != null) && (this.negativeButton == null)) {
						if (mode == 1) {
							neutralParams.addRule(RelativeLayout.RIGHT_OF, positiveButton.getId());
							this.neutralButton.getPaint().setFakeBoldText(true);
							if (Build.VERSION.SDK_INT>10){
								this.neutralButton.setBackgroundResource(R.drawable.dialog_btn_right);
							} else {
								this.neutralButton.setBackgroundResource(R.drawable.dialog_btn_left);
							}
							Log.i("abc", "----setbg to right");
						} else {
							neutralParams.addRule(RelativeLayout.BELOW, positiveButton.getId());
						}
					} else if (this.negativeButton != null) {
					
						if (mode == 1) {
							neutralParams.addRule(RelativeLayout.RIGHT_OF, negativeButton.getId());
							this.neutralButton.getPaint().setFakeBoldText(true);
							if (Build.VERSION.SDK_INT>10){
								this.neutralButton.setBackgroundResource(R.drawable.dialog_btn_right);
							} else {
								this.neutralButton.setBackgroundResource(R.drawable.dialog_btn_left);
							}
							Log.i("abc", "----setbg to right");
						} else {
							neutralParams.addRule(RelativeLayout.BELOW, negativeButton.getId());
						}
					}
					if ((longestId != neutralButton.getId()) && (longestId > 0) && (mode == 1)) {
						neutralParams.addRule(RelativeLayout.ALIGN_TOP, longestId);
						neutralParams.addRule(RelativeLayout.ALIGN_BOTTOM, longestId);
					}
					neutralButton.setLayoutParams(neutralParams);
				}
				if (params.extraVisible) {
					RelativeLayout.LayoutParams extraParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					// The extra button follows the neutral button if present, else the negative,
					// else the positive. With none of them, it gets no position rule.
					if ((this.positiveButton != null) && (this.negativeButton == null) && (this.neutralButton == null)) {
						if (mode == 1) {
							extraParams.addRule(RelativeLayout.RIGHT_OF, positiveButton.getId());
							this.extraButton.getPaint().setFakeBoldText(true);
							if (Build.VERSION.SDK_INT>10){
								this.extraButton.setBackgroundResource(R.drawable.dialog_btn_right);
							} else {
								this.extraButton.setBackgroundResource(R.drawable.dialog_btn_left);
							}
							Log.i("abc", "----setbg to right");
						} else {
							extraParams.addRule(RelativeLayout.BELOW, this.positiveButton.getId());
						}
					} else if ((this.negativeButton != null) && (this.neutralButton == null)) {
						if (mode == 1) {
							extraParams.addRule(RelativeLayout.RIGHT_OF, negativeButton.getId());
							this.extraButton.getPaint().setFakeBoldText(true);
							if (Build.VERSION.SDK_INT>10){
								this.extraButton.setBackgroundResource(R.drawable.dialog_btn_right);
							} else {
								this.extraButton.setBackgroundResource(R.drawable.dialog_btn_left);
							}
							Log.i("abc", "----setbg to right");
						} else {
							extraParams.addRule(RelativeLayout.BELOW, this.negativeButton.getId());
						}
					} else if (this.neutralButton != null) {
						if (mode == 1) {
							extraParams.addRule(RelativeLayout.RIGHT_OF, neutralButton.getId());
							this.extraButton.getPaint().setFakeBoldText(true);
							if (Build.VERSION.SDK_INT>10){
								this.extraButton.setBackgroundResource(R.drawable.dialog_btn_right);
							} else {
								this.extraButton.setBackgroundResource(R.drawable.dialog_btn_left);
							}
							Log.i("abc", "----setbg to right");
						} else {
							extraParams.addRule(RelativeLayout.BELOW, this.neutralButton.getId());
						}
					}
					if ((longestId != extraButton.getId()) && (longestId > 0) && (mode == 1)) {
						extraParams.addRule(RelativeLayout.ALIGN_TOP, longestId);
						extraParams.addRule(RelativeLayout.ALIGN_BOTTOM, longestId);
					}
					extraButton.setLayoutParams(extraParams);
				}

			} else {/* 紧凑模式下的处理 */
				if (params.positiveVisible) {// 积极按钮存在
					RelativeLayout.LayoutParams positiveParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					positiveParams.addRule(RelativeLayout.CENTER_VERTICAL);
					if (neutralButton != null) {
						positiveParams.addRule(RelativeLayout.RIGHT_OF, neutralButton.getId());
						positiveButton.getPaint().setFakeBoldText(true);
						if (Build.VERSION.SDK_INT>10){
							positiveButton.setBackgroundResource(R.drawable.dialog_btn_right);
						} else {
							positiveButton.setBackgroundResource(R.drawable.dialog_btn_left);
						}
						Log.i("abc", "----setbg to right");
					}
					// Unlike normal mode, this alignment to the longest button applies whatever
					// the mode.
					if ((longestId != positiveButton.getId()) && (longestId > 0)) {
						positiveParams.addRule(RelativeLayout.ALIGN_TOP, longestId);
						positiveParams.addRule(RelativeLayout.ALIGN_BOTTOM, longestId);
					}
					positiveButton.setLayoutParams(positiveParams);
				}
				if (params.neutralVisible) {/* 中立按钮存在 */
					RelativeLayout.LayoutParams neutralParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					neutralParams.addRule(RelativeLayout.CENTER_VERTICAL);
					if ((longestId != neutralButton.getId()) && (longestId > 0)) {
						neutralParams.addRule(RelativeLayout.ALIGN_TOP, longestId);
						neutralParams.addRule(RelativeLayout.ALIGN_BOTTOM, longestId);
					}
					// With several buttons, the neutral button takes the left background in mode
					// 1. In mode 2 it takes the top background and gets a divider below it.
					if ((buttonCount > 1) && (mode == 1)) {// 多个按钮的情况
						Log.i("abc", "----setbg to left");
						if (Build.VERSION.SDK_INT>10){
							neutralButton.setBackgroundResource(R.drawable.dialog_btn_left);
						} else {
							neutralButton.setBackgroundResource(R.drawable.dialog_btn_right);
						}
					} else if ((buttonCount > 1) && (mode == 2)) {
						neutralButton.setBackgroundResource(R.drawable.dialog_btn_top);
						View dividerView = new View(context);
						RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(contentWidth, dpToPx(context, 1));
						dividerParams.addRule(RelativeLayout.BELOW, neutralButton.getId());
						dividerView.setLayoutParams(dividerParams);
						dividerView.setBackgroundColor(context.getResources().getColor(R.color.dialog_divider));
						buttonContainer.addView(dividerView);
					}
					neutralButton.setLayoutParams(neutralParams);
				}
			}

		}
	}

	public final void setCustomView(View view) {
		params.customView = view;
	}

	public final void setCustomHeight(int height) {
		params.customHeight = height;
	}

	/**
	 * Dismisses only on the first key-up of Back, and only while cancelBlocked is false. The event
	 * is still passed to the superclass.
	 */
	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (!cancelBlocked)) {
			dismiss();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Blocks both this Back handling and the standard Dialog cancel behaviour.
	 */
	public final void disableCancel() {
		cancelBlocked = true;
		setCancelable(false);
	}

	/**
	 * Setting a button's text and listener also marks it visible. The matching visibility setter
	 * can hide it again.
	 */
	public final void setPositiveButton(int textRes, View.OnClickListener listener) {
		params.positiveTextRes = textRes;
		params.positiveListener = listener;
		setPositiveVisible(true);
	}

	public final void setPositiveButton(String text, View.OnClickListener listener) {
		params.positiveText = text;
		params.positiveListener = listener;
		setPositiveVisible(true);
	}

	public final void setPositiveVisible(boolean visible) {
		params.positiveVisible = visible;
	}

	/**
	 * Unlike the other background setters, this one also makes the button visible.
	 */
	public final void setPositiveBackground(int backgroundRes) {
		params.positiveBackground = backgroundRes;
		params.positiveVisible = true;
	}

	public final void setPositiveTextColor(int color) {
		params.positiveTextColor = color;
	}

	public final void setNeutralButton(int textRes, View.OnClickListener listener) {
		params.neutralTextRes = textRes;
		params.neutralListener = listener;
		setNeutralVisible(true);
	}

	public final void setNeutralButton(String text, View.OnClickListener listener) {
		params.neutralText = text;
		params.neutralListener = listener;
		setNeutralVisible(true);
	}

	public final void setNeutralVisible(boolean visible) {
		params.neutralVisible = visible;
	}

	public final void setNeutralTextColor(int color) {
		params.neutralTextColor = color;
	}

	public final void setNeutralBackground(int backgroundRes) {
		params.neutralBackground = backgroundRes;
	}

	public final void setNegativeButton(int textRes, View.OnClickListener listener) {
		params.negativeListener = listener;
		params.negativeTextRes = textRes;
		setNegativeVisible(true);
	}

	public final void setNegativeBackground(int backgroundRes) {
		params.negativeBackground = backgroundRes;
	}

	public final void setNegativeVisible(boolean visible) {
		params.negativeVisible = visible;
	}

	public final void setNegativeTextColor(int color) {
		params.negativeTextColor = color;
	}

	public final void setExtraButton(int textRes, View.OnClickListener listener) {
		params.extraListener = listener;
		params.extraTextRes = textRes;
		setExtraVisible(true);
	}

	public final void setExtraBackground(int backgroundRes) {
		params.extraBackground = backgroundRes;
	}

	public final void setExtraVisible(boolean visible) {
		params.extraVisible = visible;
	}

	public final void setExtraTextColor(int color) {
		params.extraTextColor = color;
	}

	/**
	 * A positive id takes priority over any string set with setMessage.
	 */
	public final void setMessageResId(int messageRes) {
		params.messageRes = messageRes;
	}

	public final void setMessage(String text) {
		params.message = text;
	}

	public final void setMessageGravity(int gravity) {
		params.messageGravity = gravity;
	}

	/**
	 * Used only for the message block, not for a custom view. See onCreate for how it is capped.
	 */
	public final void setMessageHeight(int height) {
		params.messageHeight = height;
	}

	/**
	 * A positive id takes priority over the text set with setTitleText.
	 */
	public final void setTitle(int titleRes) {
		params.titleRes = titleRes;
	}

	public final void setTitleText(String text) {
		params.title = text;
	}

	public final void setIconEnabled(boolean enabled) {
		params.iconEnabled = enabled;
	}

	public final void setIconResource(int iconRes) {
		params.iconRes = iconRes;
	}

	/**
	 * Clamps the value to the 0-255 drawable alpha range: 300 becomes 255 and -5 becomes 0.
	 */
	public final void setBackgroundAlpha(int alpha) {
		if (alpha > 255) {
			params.backgroundAlpha = 255;
			return;
		} else if (alpha < 0) {
			params.backgroundAlpha = 0;
			return;
		} else {
			params.backgroundAlpha = alpha;
			return;
		}
	}

	public final void setButtonTextSize(float size) {
		params.buttonTextSize = size;
	}

	/**
	 * Besides switching layouts, compact mode forces mode 1 in onCreate and drops the negative
	 * button.
	 */
	public final void setCompactMode(boolean compact) {
		params.compactMode = compact;
	}

	/**
	 * The positive and neutral click handlers call this listener with a null dialog before
	 * dismissing. The dialog's own dismiss handler does not call it.
	 */
	public final void setDismissCallback(DialogInterface.OnDismissListener listener) {
		params.dismissListener = listener;
	}
}
