package com.evrozo.sample.common;

public final class R {

    public static final class attr {
        public static final int circle_color = 0x7f030059;
        /** Ring的宽度

         */
        public static final int circle_width = 0x7f03005a;

        public static final int keylines = 0x7f0300d6;
        public static final int layout_anchor = 0x7f0300d9;
        public static final int layout_anchorGravity = 0x7f0300da;
        public static final int layout_behavior = 0x7f0300dd;
        public static final int layout_dodgeInsetEdges = 0x7f030109;
        public static final int layout_insetEdge = 0x7f030112;
        public static final int layout_keyline = 0x7f030113;
        public static final int max_time = 0x7f03012c;
        /** 内环颜色

         */
        public static final int redus_color = 0x7f03016c;
        public static final int statusBarBackground = 0x7f030193;
        /** 文字颜色

         */
        public static final int text_color = 0x7f0301bf;
        /** 圆心半径

         */
        public static final int text_redus = 0x7f0301c0;
        /** 字号

         */
        public static final int text_size = 0x7f0301c1;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090004;
        public static final int common_animation_duration = 0x7f090005;
        public static final int status_bar_notification_info_maxnum = 0x7f090009;
    }
    public static final class style {

        public static final int AlertDialogStyle = 0x7f0e0005;
    }
    public static final class string {
        public static final int common_txt_back = 0x7f0d0059;
        public static final int common_blink = 0x7f0d004d;
        public static final int common_covered_brow = 0x7f0d004e;
        public static final int common_covered_eye = 0x7f0d004f;
        public static final int common_covered_mouth = 0x7f0d0050;
        public static final int common_covered_nose = 0x7f0d0051;
        public static final int common_detecting = 0x7f0d0052;
        public static final int common_face_covered = 0x7f0d0053;
        public static final int common_face_too_close = 0x7f0d0054;
        public static final int common_face_too_far = 0x7f0d0055;
        public static final int common_mouth = 0x7f0d0056;
        public static final int common_nod = 0x7f0d0057;
        public static final int common_tracking_missed = 0x7f0d0058;
        public static final int common_yaw = 0x7f0d005a;
        public static final int status_bar_notification_info_overflow = 0x7f0d0136;
    }
    public static final class raw {
        public static final int common_notice_blink = 0x7f0c0001;
        public static final int common_notice_mouth = 0x7f0c0002;
        public static final int common_notice_nod = 0x7f0c0003;
        public static final int common_notice_yaw = 0x7f0c0004;
    }
    public static final class layout {
        public static final int common_view_motion = 0x7f0a007a;
        public static final int common_activity_liveness_motion = 0x7f0a0078;
        public static final int common_item_motion_step = 0x7f0a0079;

        public static final int notification_action=0x7f0a00ed;
        public static final int notification_action_tombstone=0x7f0a00ee;
        public static final int notification_media_action=0x7f0a00ef;
        public static final int notification_media_cancel_action=0x7f0a00f0;
        public static final int notification_template_big_media=0x7f0a00f1;
        public static final int notification_template_big_media_custom=0x7f0a00f2;
        public static final int notification_template_big_media_narrow=0x7f0a00f3;
        public static final int notification_template_big_media_narrow_custom=0x7f0a00f4;
        public static final int notification_template_custom_big=0x7f0a00f5;
        public static final int notification_template_icon_group=0x7f0a00f6;
        public static final int notification_template_lines_media=0x7f0a00f7;
        public static final int notification_template_media=0x7f0a00f8;
        public static final int notification_template_media_custom=0x7f0a00f9;
        public static final int notification_template_part_chronometer=0x7f0a00fa;
        public static final int notification_template_part_time=0x7f0a00fb;
    }
    public static final class id {
        public static final int txt_title = 0x7f0804e6;
        public static final int txt_note = 0x7f0804e5;
        public static final int time_view = 0x7f080498;

        public static final int img_image = 0x7f080250;
        public static final int layout_steps = 0x7f0802b1;
        public static final int layout_detect = 0x7f0802af;
        public static final int pager_action = 0x7f080356;
        public static final int pb_loading = 0x7f080379;
        public static final int btn_back = 0x7f0800c5;
        public static final int btn_voice = 0x7f0800ca;
        public static final int camera_preview = 0x7f0800cf;
        public static final int background = 0x7f080084;
        public static final int top = 0x7f0804a2;
        public static final int bottom = 0x7f0800b4;
        public static final int left = 0x7f0802b2;
        public static final int right = 0x7f080407;

        public static final int end_padder = 0x7f080168;
        public static final int start = 0x7f08047a;
        public static final int end = 0x7f080167;

        public static final int action0 = 0x7f08000c;
        public static final int action_text = 0x7f08001d;
        public static final int actions = 0x7f08001e;
        public static final int action_container = 0x7f080014;
        public static final int action_divider = 0x7f080016;

        public static final int chronometer = 0x7f080107;
        public static final int icon = 0x7f08023a;
        public static final int icon_group = 0x7f08023f;
        public static final int info = 0x7f080262;
        public static final int action_image = 0x7f080017;


        public static final int line1 = 0x7f0802b3;
        public static final int line3 = 0x7f0802b4;
        public static final int media_actions = 0x7f08031a;
        public static final int text = 0x7f08048b;
        public static final int text2 = 0x7f08048c;
        public static final int time = 0x7f080497;
        public static final int title = 0x7f080499;
        public static final int right_icon = 0x7f080408;
        public static final int right_side = 0x7f080409;
        public static final int notification_background = 0x7f080331;
        public static final int notification_main_column = 0x7f080332;
        public static final int notification_main_column_container = 0x7f080333;
        public static final int none = 0x7f08032f;
        public static final int normal = 0x7f080330;
        public static final int cancel_action = 0x7f0800d0;
        public static final int status_bar_latest_event_content = 0x7f08047f;
    }
    public static final class drawable {
        public static final int common_background = 0x7f07008f;
        public static final int common_background_success = 0x7f070090;
        public static final int common_bg_motion_image = 0x7f070091;
        public static final int common_ic_back = 0x7f070092;
        public static final int common_ic_detection = 0x7f070093;
        public static final int common_ic_mute = 0x7f070094;
        public static final int common_ic_voice = 0x7f070095;
        public static final int common_img_blink = 0x7f070096;
        public static final int common_img_blink_1 = 0x7f070097;
        public static final int common_img_blink_2 = 0x7f070098;
        public static final int common_img_mouth = 0x7f070099;
        public static final int common_img_mouth_1 = 0x7f07009a;
        public static final int common_img_mouth_2 = 0x7f07009b;
        public static final int common_img_nod = 0x7f07009c;
        public static final int common_img_nod_1 = 0x7f07009d;
        public static final int common_img_nod_2 = 0x7f07009e;
        public static final int common_img_nod_3 = 0x7f07009f;
        public static final int common_img_nod_4 = 0x7f0700a0;
        public static final int common_img_nod_5 = 0x7f0700a1;
        public static final int common_img_yaw = 0x7f0700a2;
        public static final int common_img_yaw_1 = 0x7f0700a3;
        public static final int common_img_yaw_2 = 0x7f0700a4;
        public static final int common_img_yaw_3 = 0x7f0700a5;
        public static final int common_img_yaw_4 = 0x7f0700a6;
        public static final int common_img_yaw_5 = 0x7f0700a7;
        public static final int common_step_10_normal = 0x7f0700a8;
        public static final int common_step_10_selected = 0x7f0700a9;
        public static final int common_step_1_normal = 0x7f0700aa;
        public static final int common_step_1_selected = 0x7f0700ab;
        public static final int common_step_2_normal = 0x7f0700ac;
        public static final int common_step_2_selected = 0x7f0700ad;
        public static final int common_step_3_normal = 0x7f0700ae;
        public static final int common_step_3_selected = 0x7f0700af;
        public static final int common_step_4_normal = 0x7f0700b0;
        public static final int common_step_4_selected = 0x7f0700b1;
        public static final int common_step_5_normal = 0x7f0700b2;
        public static final int common_step_5_selected = 0x7f0700b3;
        public static final int common_step_6_normal = 0x7f0700b4;
        public static final int common_step_6_selected = 0x7f0700b5;
        public static final int common_step_7_normal = 0x7f0700b6;
        public static final int common_step_7_selected = 0x7f0700b7;
        public static final int common_step_8_normal = 0x7f0700b8;
        public static final int common_step_8_selected = 0x7f0700b9;
        public static final int common_step_9_normal = 0x7f0700ba;
        public static final int common_step_9_selected = 0x7f0700bb;

        public static final int notification_action_background=0x7f070137;
        public static final int notification_bg=0x7f070138;
        public static final int notification_bg_low=0x7f070139;
        public static final int notification_bg_low_normal=0x7f07013a;
        public static final int notification_bg_low_pressed=0x7f07013b;
        public static final int notification_bg_normal=0x7f07013c;
        public static final int notification_bg_normal_pressed=0x7f07013d;
        public static final int notification_icon_background=0x7f07013e;
        public static final int notification_template_icon_bg=0x7f07013f;
        public static final int notification_template_icon_low_bg=0x7f070140;
        public static final int notification_tile_bg=0x7f070141;
        public static final int notify_panel_notification_icon_bg=0x7f070142;
    }
    public static final class dimen {
        public static final int common_text_size_normal = 0x7f06004e;

    public static final int notification_action_icon_size = 0x7f0600a3;
    public static final int notification_action_text_size = 0x7f0600a4;
    public static final int notification_big_circle_margin = 0x7f0600a5;
    public static final int notification_content_margin_start = 0x7f0600a6;
    public static final int notification_large_icon_height = 0x7f0600a7;
    public static final int notification_large_icon_width = 0x7f0600a8;
    public static final int notification_main_column_padding_top = 0x7f0600a9;
    public static final int notification_media_narrow_margin = 0x7f0600aa;
    public static final int notification_right_icon_size = 0x7f0600ab;
    public static final int notification_right_side_padding_top = 0x7f0600ac;
    public static final int notification_small_icon_background_padding = 0x7f0600ad;
    public static final int notification_small_icon_size_as_large = 0x7f0600ae;
    public static final int notification_subtext_size = 0x7f0600af;
    public static final int notification_top_pad = 0x7f0600b0;
    public static final int notification_top_pad_large_text = 0x7f0600b1;

    }
    public static final class color {

        public static final int common_light_gray = 0x7f050042;

    public static final int notification_action_color_filter = 0x7f05007a;
    public static final int notification_icon_bg_color = 0x7f05007b;
    public static final int notification_material_background_media_default_color = 0x7f05007c;
    public static final int primary_text_default_material_dark = 0x7f050084;
    public static final int ripple_material_light = 0x7f050094;
    public static final int secondary_text_default_material_dark = 0x7f050096;
    public static final int secondary_text_default_material_light = 0x7f050097;

    }
    public static final class  bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleTimeView.
           @see #CircleTimeView_circle_color
           @see #CircleTimeView_circle_width
           @see #CircleTimeView_max_time
           @see #CircleTimeView_redus_color
           @see #CircleTimeView_text_color
           @see #CircleTimeView_text_redus
           @see #CircleTimeView_text_size
         */
        public static final int[] CircleTimeView = {
            0x7f030059, 0x7f03005a, 0x7f03012c, 0x7f03016c,
            0x7f0301bf, 0x7f0301c0, 0x7f0301c1
        };
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#circle_color}
          attribute's value can be found in the {@link #CircleTimeView} array.
         */
        public static final int CircleTimeView_circle_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#circle_width}
          attribute's value can be found in the {@link #CircleTimeView} array.
         */
        public static final int CircleTimeView_circle_width = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#max_time}
          attribute's value can be found in the {@link #CircleTimeView} array.
         */
        public static final int CircleTimeView_max_time = 2;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#redus_color}
          attribute's value can be found in the {@link #CircleTimeView} array.
         */
        public static final int CircleTimeView_redus_color = 3;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#text_color}
          attribute's value can be found in the {@link #CircleTimeView} array.
         */
        public static final int CircleTimeView_text_color = 4;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#text_redus}
          attribute's value can be found in the {@link #CircleTimeView} array.
         */
        public static final int CircleTimeView_text_redus = 5;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#text_size}
          attribute's value can be found in the {@link #CircleTimeView} array.
         */
        public static final int CircleTimeView_text_size = 6;
        /** Attributes that can be used with a CoordinatorLayout.
           @see #CoordinatorLayout_keylines
           @see #CoordinatorLayout_statusBarBackground
         */
        public static final int[] CoordinatorLayout = {
            0x7f0300d6, 0x7f030193
        };
        /** Attributes that can be used with a CoordinatorLayout_Layout.
           @see #CoordinatorLayout_Layout_android_layout_gravity
           @see #CoordinatorLayout_Layout_layout_anchor
           @see #CoordinatorLayout_Layout_layout_anchorGravity
           @see #CoordinatorLayout_Layout_layout_behavior
           @see #CoordinatorLayout_Layout_layout_dodgeInsetEdges
           @see #CoordinatorLayout_Layout_layout_insetEdge
           @see #CoordinatorLayout_Layout_layout_keyline
         */
        public static final int[] CoordinatorLayout_Layout = {
            0x010100b3, 0x7f0300d9, 0x7f0300da, 0x7f0300dd,
            0x7f030109, 0x7f030112, 0x7f030113
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#layout_gravity}
          attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#layout_anchor}
          attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#layout_anchorGravity}
          attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#layout_behavior}
          attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#layout_dodgeInsetEdges}
          attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#layout_insetEdge}
          attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#layout_keyline}
          attribute's value can be found in the {@link #CoordinatorLayout_Layout} array.
         */
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#keylines}
          attribute's value can be found in the {@link #CoordinatorLayout} array.
         */
        public static final int CoordinatorLayout_keylines = 0;
        /**
          <p>This symbol is the offset where the {@link com.evrozo.sample.common.R.attr#statusBarBackground}
          attribute's value can be found in the {@link #CoordinatorLayout} array.
         */
        public static final int CoordinatorLayout_statusBarBackground = 1;
    }
}
