/*
 * Maps each drawable name to a fixed int id, so Android code can name a drawable such as ic_back
 * where resource APIs expect a drawable id instead of a string. Nothing is computed at run time.
 * The class holds only static final fields with literal values, and has no methods or instance
 * state. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it, and a changed value reaches those callers only after they are compiled again.
 */
package com.evmevan.lib_arouter;

/**
 * Declared final and given no constructor, so it has only the implicit one; all fields are static,
 * so callers read them through the class name and never need an instance. Fields appear in ASCII
 * order of their names, where underscore sorts before letters, and each id is larger than the one
 * above it, so no two fields share a value. For example, abc_text_cursor_material comes before
 * abc_textfield_activated_mtrl_alpha because '_' sorts before 'f'.
 */
public final class R$drawable {
  /**
   * This is the lowest id in the class. Every value shares the high half 0x7f08 and differs only
   * in its low 16 bits, which run from 0x0007 to 0x011d.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
  
  public static final int abc_action_bar_item_background_material = 0x7f080008;
  
  public static final int abc_btn_borderless_material = 0x7f080009;
  
  public static final int abc_btn_check_material = 0x7f08000a;
  
  public static final int abc_btn_check_material_anim = 0x7f08000b;
  
  /**
   * The _000 and _015 variants have consecutive ids, 0x7f08000c and 0x7f08000d, only because no
   * other name sorts between them. Being adjacent does not link the two drawables, so each must be
   * read from its own field.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
  
  public static final int abc_btn_colored_material = 0x7f08000e;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000f;
  
  public static final int abc_btn_radio_material = 0x7f080010;
  
  public static final int abc_btn_radio_material_anim = 0x7f080011;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
  
  public static final int abc_cab_background_internal_bg = 0x7f080016;
  
  public static final int abc_cab_background_top_material = 0x7f080017;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080018;
  
  public static final int abc_control_background_material = 0x7f080019;
  
  public static final int abc_dialog_material_background = 0x7f08001a;
  
  public static final int abc_edit_text_material = 0x7f08001b;
  
  public static final int abc_ic_ab_back_material = 0x7f08001c;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
  
  public static final int abc_ic_clear_material = 0x7f08001e;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_go_search_api_material = 0x7f080020;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080023;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
  
  public static final int abc_ic_search_api_material = 0x7f080027;
  
  public static final int abc_ic_star_black_16dp = 0x7f080028;
  
  public static final int abc_ic_star_black_36dp = 0x7f080029;
  
  public static final int abc_ic_star_black_48dp = 0x7f08002a;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f08002b;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f08002c;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f08002d;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08002e;
  
  public static final int abc_item_background_holo_dark = 0x7f08002f;
  
  public static final int abc_item_background_holo_light = 0x7f080030;
  
  public static final int abc_list_divider_material = 0x7f080031;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f080032;
  
  public static final int abc_list_focused_holo = 0x7f080033;
  
  public static final int abc_list_longpressed_holo = 0x7f080034;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080035;
  
  public static final int abc_list_pressed_holo_light = 0x7f080036;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080037;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080038;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080039;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f08003a;
  
  public static final int abc_list_selector_holo_dark = 0x7f08003b;
  
  public static final int abc_list_selector_holo_light = 0x7f08003c;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003d;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08003e;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003f;
  
  public static final int abc_ratingbar_material = 0x7f080040;
  
  public static final int abc_ratingbar_small_material = 0x7f080041;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080042;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080043;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080044;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080045;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080046;
  
  public static final int abc_seekbar_thumb_material = 0x7f080047;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080048;
  
  public static final int abc_seekbar_track_material = 0x7f080049;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004a;
  
  public static final int abc_spinner_textfield_background_material = 0x7f08004b;
  
  public static final int abc_switch_thumb_material = 0x7f08004c;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004d;
  
  public static final int abc_tab_indicator_material = 0x7f08004e;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004f;
  
  public static final int abc_text_cursor_material = 0x7f080050;
  
  /**
   * Dark and light pairs sit next to each other because of name order, for example left_mtrl_dark
   * at 0x7f080051 and left_mtrl_light at 0x7f080052. Look up the light one by its own field rather
   * than adding 1 to the dark id, since a new name sorting between them would shift the values.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080051;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080052;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080053;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080054;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080055;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080056;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080057;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080058;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080059;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005a;
  
  public static final int abc_textfield_search_material = 0x7f08005b;
  
  /**
   * Up to this field, the 86 ids from 0x7f080007 to 0x7f08005c are consecutive. From here on they
   * are not: 0x7f08005c is followed by 0x7f08005f, so 0x7f08005d and 0x7f08005e match no field in
   * this class.
   */
  public static final int abc_vector_test = 0x7f08005c;
  
  public static final int avd_hide_password = 0x7f08005f;
  
  public static final int avd_show_password = 0x7f080060;
  
  public static final int black_background = 0x7f080063;
  
  /**
   * Here the id jumps from 0x7f080063 to 0x7f080067, so the three values between them name nothing
   * in this class, and stepping through ids by adding 1 would reach values with no field.
   */
  public static final int brvah_sample_footer_loading = 0x7f080067;
  
  public static final int brvah_sample_footer_loading_progress = 0x7f080068;
  
  public static final int btn_checkbox_checked_mtrl = 0x7f080069;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08006a;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08006b;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08006c;
  
  public static final int btn_radio_off_mtrl = 0x7f08006d;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08006e;
  
  public static final int btn_radio_on_mtrl = 0x7f08006f;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080070;
  
  public static final int design_bottom_navigation_item_background = 0x7f080073;
  
  public static final int design_fab_background = 0x7f080074;
  
  public static final int design_ic_visibility = 0x7f080075;
  
  public static final int design_ic_visibility_off = 0x7f080076;
  
  public static final int design_password_eye = 0x7f080077;
  
  public static final int design_snackbar_background = 0x7f080078;
  
  /**
   * The eight emotion_ ids run without a gap from 0x7f080079 to 0x7f080080. Because each id is a
   * constant and no two fields share a value, they can serve as case labels in one switch
   * statement without a duplicate-label error.
   */
  public static final int emotion_complete = 0x7f080079;
  
  public static final int emotion_error = 0x7f08007a;
  
  public static final int emotion_fail = 0x7f08007b;
  
  public static final int emotion_forbid = 0x7f08007c;
  
  public static final int emotion_info = 0x7f08007d;
  
  public static final int emotion_success = 0x7f08007e;
  
  public static final int emotion_waiting = 0x7f08007f;
  
  public static final int emotion_warning = 0x7f080080;
  
  public static final int gray_radius = 0x7f080081;
  
  /**
   * The id jumps from 0x7f080081 for gray_radius to 0x7f08008f here, skipping 13 values. Code that
   * sizes an array by field count cannot index it by id minus the first id.
   */
  public static final int ic_arrow_drop_down_white_24dp = 0x7f08008f;
  
  public static final int ic_back = 0x7f080090;
  
  public static final int ic_calendar_black_24dp = 0x7f080092;
  
  public static final int ic_check_white_18dp = 0x7f080093;
  
  public static final int ic_clear_black_24dp = 0x7f080094;
  
  public static final int ic_close = 0x7f080095;
  
  public static final int ic_edit_black_24dp = 0x7f080098;
  
  public static final int ic_empty_dracula = 0x7f080099;
  
  public static final int ic_empty_zhihu = 0x7f08009a;
  
  public static final int ic_gif = 0x7f08009e;
  
  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0800a3;
  
  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f0800a4;
  
  public static final int ic_menu_arrow_down_black_24dp = 0x7f0800a8;
  
  public static final int ic_menu_arrow_up_black_24dp = 0x7f0800a9;
  
  public static final int ic_mtrl_checked_circle = 0x7f0800aa;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0800ab;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0800ac;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0800ad;
  
  public static final int ic_open = 0x7f0800ae;
  
  public static final int ic_photo = 0x7f0800b0;
  
  public static final int ic_photo_camera_white_24dp = 0x7f0800b1;
  
  public static final int ic_play_circle_outline_white_48dp = 0x7f0800b2;
  
  public static final int ic_preview_radio_off = 0x7f0800b3;
  
  public static final int ic_preview_radio_on = 0x7f0800b4;
  
  /**
   * The widest jump in the class: ic_preview_radio_on is 0x7f0800b4 and this field is 0x7f0800d9,
   * so 36 values in between match no field. The twelve md_ ids that follow, up to 0x7f0800e4, are
   * consecutive.
   */
  public static final int md_btn_selected = 0x7f0800d9;
  
  public static final int md_btn_selected_dark = 0x7f0800da;
  
  public static final int md_btn_selector = 0x7f0800db;
  
  public static final int md_btn_selector_dark = 0x7f0800dc;
  
  public static final int md_btn_shape = 0x7f0800dd;
  
  public static final int md_item_selected = 0x7f0800de;
  
  public static final int md_item_selected_dark = 0x7f0800df;
  
  public static final int md_item_selector = 0x7f0800e0;
  
  public static final int md_item_selector_dark = 0x7f0800e1;
  
  public static final int md_item_shape = 0x7f0800e2;
  
  public static final int md_nav_back = 0x7f0800e3;
  
  public static final int md_transparent = 0x7f0800e4;
  
  public static final int met_ic_clear = 0x7f0800e5;
  
  /**
   * After met_ic_clear at 0x7f0800e5, the ids jump to 0x7f0800ea here, skipping four values.
   */
  public static final int mtrl_dialog_background = 0x7f0800ea;
  
  public static final int mtrl_dropdown_arrow = 0x7f0800eb;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f0800ec;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f0800ed;
  
  public static final int mtrl_ic_cancel = 0x7f0800ee;
  
  public static final int mtrl_ic_error = 0x7f0800ef;
  
  public static final int mtrl_popupmenu_background = 0x7f0800f0;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f0800f1;
  
  public static final int mtrl_tabs_default_indicator = 0x7f0800f2;
  
  /**
   * From navigation_empty_icon at 0x7f0800f3 through notify_panel_notification_icon_bg at
   * 0x7f080100, the fourteen ids are consecutive, so this stretch has no gaps.
   */
  public static final int navigation_empty_icon = 0x7f0800f3;
  
  public static final int no_banner = 0x7f0800f4;
  
  public static final int notification_action_background = 0x7f0800f5;
  
  public static final int notification_bg = 0x7f0800f6;
  
  public static final int notification_bg_low = 0x7f0800f7;
  
  public static final int notification_bg_low_normal = 0x7f0800f8;
  
  public static final int notification_bg_low_pressed = 0x7f0800f9;
  
  public static final int notification_bg_normal = 0x7f0800fa;
  
  public static final int notification_bg_normal_pressed = 0x7f0800fb;
  
  public static final int notification_icon_background = 0x7f0800fc;
  
  public static final int notification_template_icon_bg = 0x7f0800fd;
  
  public static final int notification_template_icon_low_bg = 0x7f0800fe;
  
  public static final int notification_tile_bg = 0x7f0800ff;
  
  /**
   * This field lands on 0x7f080100, right after notification_tile_bg at 0x7f0800ff, because
   * "notify" sorts after "notification" ('y' comes after 'i'). The ids are ints, so passing from
   * 0xff to 0x100 in the low bits needs no special handling.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f080100;
  
  public static final int permission_shape_wait_background = 0x7f080101;
  
  public static final int scan_light = 0x7f080103;
  
  public static final int selector_pickerview_btn = 0x7f080104;
  
  /**
   * The thirteen smart_show_ ids run without a gap from 0x7f080107 to 0x7f080113, after a jump of
   * two from selector_pickerview_btn at 0x7f080104.
   */
  public static final int smart_show_dialog_btn_bg = 0x7f080107;
  
  public static final int smart_show_edt_cursor_drawable = 0x7f080108;
  
  public static final int smart_show_emotion_toast_bg = 0x7f080109;
  
  public static final int smart_show_input_clear = 0x7f08010a;
  
  public static final int smart_show_loading_anim = 0x7f08010b;
  
  public static final int smart_show_loading_bg = 0x7f08010c;
  
  public static final int smart_show_loading_img = 0x7f08010d;
  
  public static final int smart_show_multiple_choose = 0x7f08010e;
  
  public static final int smart_show_multiple_unchoose = 0x7f08010f;
  
  public static final int smart_show_round_dialog_bg = 0x7f080110;
  
  public static final int smart_show_round_edt_bg = 0x7f080111;
  
  public static final int smart_show_single_choose = 0x7f080112;
  
  public static final int smart_show_single_unchoose = 0x7f080113;
  
  /**
   * The ids jump again here, from 0x7f080113 to 0x7f080118, so the four values in between name no
   * field.
   */
  public static final int test_custom_background = 0x7f080118;
  
  public static final int tooltip_frame_dark = 0x7f080119;
  
  public static final int tooltip_frame_light = 0x7f08011a;
  
  /**
   * This is the highest id in the class. The 194 fields span 0x7f080007 to 0x7f08011d, a range of
   * 279 values, so 85 values in that range match no field. Any lookup keyed by id needs a map or a
   * search, not direct indexing from the first id.
   */
  public static final int white_radius = 0x7f08011d;
}
