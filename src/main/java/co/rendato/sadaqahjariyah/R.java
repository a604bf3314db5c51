package co.rendato.sadaqahjariyah;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int ic_launcher_background = 2131099737;
        public static int ic_launcher_background_blue = 2131099738;
        public static int ic_launcher_background_brown = 2131099739;
        public static int ic_launcher_background_gray = 2131099740;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int prayer_widget_radius = 2131165318;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_launcher_background = 2131230858;
        public static int ic_launcher_foreground = 2131230859;
        public static int ic_stat_prayer = 2131230864;
        public static int kw_arch_blue = 2131230867;
        public static int kw_arch_brown = 2131230868;
        public static int kw_arch_gray = 2131230869;
        public static int kw_arch_green = 2131230870;
        public static int kw_arch_line1 = 2131230871;
        public static int kw_arch_line2 = 2131230872;
        public static int kw_cartouche = 2131230873;
        public static int kw_cartouche_paper = 2131230874;
        public static int kw_cell = 2131230875;
        public static int kw_cell_next = 2131230876;
        public static int kw_circle_gold = 2131230877;
        public static int kw_corner_paper = 2131230878;
        public static int kw_deep_blue = 2131230879;
        public static int kw_deep_brown = 2131230880;
        public static int kw_deep_gray = 2131230881;
        public static int kw_deep_green = 2131230882;
        public static int kw_diamond = 2131230883;
        public static int kw_dot_later = 2131230884;
        public static int kw_dot_next = 2131230885;
        public static int kw_dot_past = 2131230886;
        public static int kw_down_blue = 2131230887;
        public static int kw_down_brown = 2131230888;
        public static int kw_down_gray = 2131230889;
        public static int kw_down_green = 2131230890;
        public static int kw_fade_in = 2131230891;
        public static int kw_fade_out = 2131230892;
        public static int kw_glass = 2131230893;
        public static int kw_glow_blue = 2131230894;
        public static int kw_glow_brown = 2131230895;
        public static int kw_glow_gray = 2131230896;
        public static int kw_glow_green = 2131230897;
        public static int kw_line_dim = 2131230898;
        public static int kw_mihrab_fill = 2131230899;
        public static int kw_mihrab_line = 2131230900;
        public static int kw_paper = 2131230901;
        public static int kw_paper_frame = 2131230902;
        public static int kw_paper_mihrab = 2131230903;
        public static int kw_pill_gold = 2131230904;
        public static int kw_pill_gold_line = 2131230905;
        public static int kw_pill_paper = 2131230906;
        public static int kw_pill_paper_line = 2131230907;
        public static int kw_preview_ayah = 2131230908;
        public static int kw_preview_paper = 2131230909;
        public static int kw_ribbon = 2131230910;
        public static int kw_ring_sample = 2131230911;
        public static int kw_row = 2131230912;
        public static int kw_row_next = 2131230913;
        public static int kw_row_tint = 2131230914;
        public static int kw_rule_bronze = 2131230915;
        public static int kw_rule_gold = 2131230916;
        public static int kw_star8_line = 2131230917;
        public static int kw_star_bronze = 2131230918;
        public static int kw_star_gold = 2131230919;
        public static int kw_star_hole = 2131230920;
        public static int kw_star_ring = 2131230921;
        public static int kw_strip = 2131230922;
        public static int kw_sunarc_sample = 2131230923;
        public static int kw_up_blue = 2131230924;
        public static int kw_up_brown = 2131230925;
        public static int kw_up_gray = 2131230926;
        public static int kw_up_green = 2131230927;
        public static int prayer_widget_bg = 2131230941;
        public static int prayer_widget_bg_blue = 2131230942;
        public static int prayer_widget_bg_brown = 2131230943;
        public static int prayer_widget_bg_gray = 2131230944;
        public static int prayer_widget_cell_underline = 2131230945;
        public static int prayer_widget_crescent = 2131230946;
        public static int prayer_widget_frame = 2131230947;
        public static int prayer_widget_panel = 2131230948;
        public static int prayer_widget_preview = 2131230949;
        public static int prayer_widget_progress = 2131230950;
        public static int prayer_widget_rule = 2131230951;
        public static int splash = 2131230952;
    }

    public static final class font {
        private font() {
        }

        public static int cairo_widget = 2131296256;
        public static int cairo_widget_vf = 2131296257;
        public static int quran_hafs = 2131296258;
    }

    public static final class id {
        private id() {
        }

        public static int aw_greg = 2131361861;
        public static int aw_hday = 2131361862;
        public static int aw_hmonth = 2131361863;
        public static int aw_inner = 2131361864;
        public static int aw_label = 2131361865;
        public static int aw_num = 2131361866;
        public static int aw_read = 2131361867;
        public static int aw_ref = 2131361868;
        public static int aw_share = 2131361869;
        public static int aw_surah = 2131361870;
        public static int aw_text = 2131361871;
        public static int aw_weekday = 2131361872;
        public static int kw_content = 2131361944;
        public static int kw_empty = 2131361945;
        public static int pa_arc = 2131361967;
        public static int pa_countdown = 2131361968;
        public static int pa_d0 = 2131361969;
        public static int pa_d1 = 2131361970;
        public static int pa_d2 = 2131361971;
        public static int pa_d3 = 2131361972;
        public static int pa_d4 = 2131361973;
        public static int pa_d5 = 2131361974;
        public static int pa_line_name = 2131361975;
        public static int pa_line_time = 2131361976;
        public static int pa_n0 = 2131361977;
        public static int pa_n1 = 2131361978;
        public static int pa_n2 = 2131361979;
        public static int pa_n3 = 2131361980;
        public static int pa_n4 = 2131361981;
        public static int pa_n5 = 2131361982;
        public static int pa_t0 = 2131361983;
        public static int pa_t1 = 2131361984;
        public static int pa_t2 = 2131361985;
        public static int pa_t3 = 2131361986;
        public static int pa_t4 = 2131361987;
        public static int pa_t5 = 2131361988;
        public static int pc_c0 = 2131361991;
        public static int pc_c1 = 2131361992;
        public static int pc_c2 = 2131361993;
        public static int pc_c3 = 2131361994;
        public static int pc_c4 = 2131361995;
        public static int pc_c5 = 2131361996;
        public static int pc_city = 2131361997;
        public static int pc_countdown = 2131361998;
        public static int pc_n0 = 2131361999;
        public static int pc_n1 = 2131362000;
        public static int pc_n2 = 2131362001;
        public static int pc_n3 = 2131362002;
        public static int pc_n4 = 2131362003;
        public static int pc_n5 = 2131362004;
        public static int pc_t0 = 2131362005;
        public static int pc_t1 = 2131362006;
        public static int pc_t2 = 2131362007;
        public static int pc_t3 = 2131362008;
        public static int pc_t4 = 2131362009;
        public static int pc_t5 = 2131362010;
        public static int pm_arch = 2131362011;
        public static int pm_countdown = 2131362012;
        public static int pm_label = 2131362013;
        public static int pm_n0 = 2131362014;
        public static int pm_n1 = 2131362015;
        public static int pm_n2 = 2131362016;
        public static int pm_n3 = 2131362017;
        public static int pm_n4 = 2131362018;
        public static int pm_n5 = 2131362019;
        public static int pm_name = 2131362020;
        public static int pm_t0 = 2131362021;
        public static int pm_t1 = 2131362022;
        public static int pm_t2 = 2131362023;
        public static int pm_t3 = 2131362024;
        public static int pm_t4 = 2131362025;
        public static int pm_t5 = 2131362026;
        public static int pr_countdown = 2131362027;
        public static int pr_n0 = 2131362028;
        public static int pr_n1 = 2131362029;
        public static int pr_n2 = 2131362030;
        public static int pr_n3 = 2131362031;
        public static int pr_n4 = 2131362032;
        public static int pr_n5 = 2131362033;
        public static int pr_name = 2131362034;
        public static int pr_r0 = 2131362035;
        public static int pr_r1 = 2131362036;
        public static int pr_r2 = 2131362037;
        public static int pr_r3 = 2131362038;
        public static int pr_r4 = 2131362039;
        public static int pr_r5 = 2131362040;
        public static int pr_ring = 2131362041;
        public static int pr_t0 = 2131362042;
        public static int pr_t1 = 2131362043;
        public static int pr_t2 = 2131362044;
        public static int pr_t3 = 2131362045;
        public static int pr_t4 = 2131362046;
        public static int pr_t5 = 2131362047;
        public static int pt_city = 2131362051;
        public static int pt_countdown = 2131362052;
        public static int pt_d0 = 2131362053;
        public static int pt_d1 = 2131362054;
        public static int pt_d2 = 2131362055;
        public static int pt_d3 = 2131362056;
        public static int pt_d4 = 2131362057;
        public static int pt_d5 = 2131362058;
        public static int pt_n0 = 2131362059;
        public static int pt_n1 = 2131362060;
        public static int pt_n2 = 2131362061;
        public static int pt_n3 = 2131362062;
        public static int pt_n4 = 2131362063;
        public static int pt_n5 = 2131362064;
        public static int pt_name = 2131362065;
        public static int pt_r0 = 2131362066;
        public static int pt_r1 = 2131362067;
        public static int pt_r2 = 2131362068;
        public static int pt_r3 = 2131362069;
        public static int pt_r4 = 2131362070;
        public static int pt_r5 = 2131362071;
        public static int pt_t0 = 2131362072;
        public static int pt_t1 = 2131362073;
        public static int pt_t2 = 2131362074;
        public static int pt_t3 = 2131362075;
        public static int pt_t4 = 2131362076;
        public static int pt_t5 = 2131362077;
        public static int pw_c0 = 2131362078;
        public static int pw_c1 = 2131362079;
        public static int pw_c2 = 2131362080;
        public static int pw_c3 = 2131362081;
        public static int pw_c4 = 2131362082;
        public static int pw_c5 = 2131362083;
        public static int pw_city = 2131362084;
        public static int pw_content = 2131362085;
        public static int pw_countdown = 2131362086;
        public static int pw_empty = 2131362087;
        public static int pw_label = 2131362088;
        public static int pw_n0 = 2131362089;
        public static int pw_n1 = 2131362090;
        public static int pw_n2 = 2131362091;
        public static int pw_n3 = 2131362092;
        public static int pw_n4 = 2131362093;
        public static int pw_n5 = 2131362094;
        public static int pw_name = 2131362095;
        public static int pw_progress = 2131362096;
        public static int pw_t0 = 2131362097;
        public static int pw_t1 = 2131362098;
        public static int pw_t2 = 2131362099;
        public static int pw_t3 = 2131362100;
        public static int pw_t4 = 2131362101;
        public static int pw_t5 = 2131362102;
        public static int pw_time = 2131362103;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_main = 2131558428;
        public static int ayah_widget_calendar = 2131558429;
        public static int ayah_widget_glass = 2131558430;
        public static int ayah_widget_illuminated = 2131558431;
        public static int ayah_widget_minaret = 2131558432;
        public static int ayah_widget_paper = 2131558433;
        public static int ayah_widget_ribbon = 2131558434;
        public static int prayer_widget_columns = 2131558465;
        public static int prayer_widget_loading = 2131558466;
        public static int prayer_widget_mihrab = 2131558467;
        public static int prayer_widget_ring = 2131558468;
        public static int prayer_widget_square = 2131558469;
        public static int prayer_widget_square_calm = 2131558470;
        public static int prayer_widget_square_classic = 2131558471;
        public static int prayer_widget_sunarc = 2131558472;
        public static int prayer_widget_timeline = 2131558473;
        public static int prayer_widget_wide_calm = 2131558474;
        public static int prayer_widget_wide_classic = 2131558475;
        public static int prayer_widget_wide_panels = 2131558476;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
        public static int ic_launcher_blue = 2131623937;
        public static int ic_launcher_brown = 2131623938;
        public static int ic_launcher_foreground = 2131623939;
        public static int ic_launcher_foreground_blue = 2131623940;
        public static int ic_launcher_foreground_brown = 2131623941;
        public static int ic_launcher_foreground_gray = 2131623942;
        public static int ic_launcher_gray = 2131623943;
        public static int ic_launcher_round = 2131623944;
        public static int ic_launcher_round_blue = 2131623945;
        public static int ic_launcher_round_brown = 2131623946;
        public static int ic_launcher_round_gray = 2131623947;
    }

    public static final class raw {
        private raw() {
        }

        public static int adhan_bayati = 2131689472;
        public static int adhan_fajr_bayati = 2131689473;
        public static int adhan_fajr_hejaz = 2131689474;
        public static int adhan_fajr_lami = 2131689475;
        public static int adhan_fajr_nahawand = 2131689476;
        public static int adhan_fajr_nawa_athar = 2131689477;
        public static int adhan_fajr_rast = 2131689478;
        public static int adhan_fajr_saba = 2131689479;
        public static int adhan_fajr_sikah = 2131689480;
        public static int adhan_hejaz = 2131689481;
        public static int adhan_lami = 2131689482;
        public static int adhan_nahawand = 2131689483;
        public static int adhan_nawa_athar = 2131689484;
        public static int adhan_rast = 2131689485;
        public static int adhan_saba = 2131689486;
        public static int adhan_sikah = 2131689487;
        public static int adhan_umayyad = 2131689488;
        public static int ayah_night = 2131689489;
        public static int dhikr_alhamdulillah_ahyana = 2131689490;
        public static int dhikr_astaghfirullah = 2131689491;
        public static int dhikr_rabbana_lak_al_hamd = 2131689492;
        public static int dhikr_salawat = 2131689493;
        public static int dhikr_shahada = 2131689494;
        public static int dhikr_subhan_rabbi_al_azim = 2131689495;
        public static int dhikr_subhanak_allahumma = 2131689496;
        public static int dhikr_tawwabin = 2131689497;
        public static int iqamah = 2131689499;
        public static int keep = 2131689500;
        public static int qiyam_muzzammil = 2131689501;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131755038;
        public static int audio_session_channel = 2131755039;
        public static int ayah_widget_calendar_desc = 2131755040;
        public static int ayah_widget_calendar_name = 2131755041;
        public static int ayah_widget_glass_desc = 2131755042;
        public static int ayah_widget_glass_name = 2131755043;
        public static int ayah_widget_illuminated_desc = 2131755044;
        public static int ayah_widget_illuminated_name = 2131755045;
        public static int ayah_widget_minaret_desc = 2131755046;
        public static int ayah_widget_minaret_name = 2131755047;
        public static int ayah_widget_paper_desc = 2131755048;
        public static int ayah_widget_paper_name = 2131755049;
        public static int ayah_widget_ribbon_desc = 2131755050;
        public static int ayah_widget_ribbon_name = 2131755051;
        public static int ayah_widget_s_greg = 2131755052;
        public static int ayah_widget_s_hday = 2131755053;
        public static int ayah_widget_s_hmonth = 2131755054;
        public static int ayah_widget_s_label = 2131755055;
        public static int ayah_widget_s_label_day = 2131755056;
        public static int ayah_widget_s_num = 2131755057;
        public static int ayah_widget_s_read = 2131755058;
        public static int ayah_widget_s_ref = 2131755059;
        public static int ayah_widget_s_ref_label = 2131755060;
        public static int ayah_widget_s_share = 2131755061;
        public static int ayah_widget_s_surah = 2131755062;
        public static int ayah_widget_s_text = 2131755063;
        public static int ayah_widget_s_weekday = 2131755064;
        public static int custom_url_scheme = 2131755115;
        public static int default_web_client_id = 2131755117;
        public static int facebook_app_id = 2131755118;
        public static int facebook_client_token = 2131755119;
        public static int fb_login_protocol_scheme = 2131755123;
        public static int gcm_defaultSenderId = 2131755132;
        public static int google_api_key = 2131755136;
        public static int google_app_id = 2131755137;
        public static int google_crash_reporting_api_key = 2131755138;
        public static int google_storage_bucket = 2131755139;
        public static int package_name = 2131755144;
        public static int prayer_focus_fgs_subtype = 2131755145;
        public static int prayer_widget_columns_desc = 2131755146;
        public static int prayer_widget_columns_name = 2131755147;
        public static int prayer_widget_description = 2131755148;
        public static int prayer_widget_mihrab_desc = 2131755149;
        public static int prayer_widget_mihrab_name = 2131755150;
        public static int prayer_widget_open = 2131755151;
        public static int prayer_widget_ring_desc = 2131755152;
        public static int prayer_widget_ring_name = 2131755153;
        public static int prayer_widget_s_at = 2131755154;
        public static int prayer_widget_s_city = 2131755155;
        public static int prayer_widget_s_cityline = 2131755156;
        public static int prayer_widget_s_n0 = 2131755157;
        public static int prayer_widget_s_n1 = 2131755158;
        public static int prayer_widget_s_n2 = 2131755159;
        public static int prayer_widget_s_n3 = 2131755160;
        public static int prayer_widget_s_n4 = 2131755161;
        public static int prayer_widget_s_n5 = 2131755162;
        public static int prayer_widget_s_next = 2131755163;
        public static int prayer_widget_s_t0 = 2131755164;
        public static int prayer_widget_s_t1 = 2131755165;
        public static int prayer_widget_s_t2 = 2131755166;
        public static int prayer_widget_s_t3 = 2131755167;
        public static int prayer_widget_s_t4 = 2131755168;
        public static int prayer_widget_s_t5 = 2131755169;
        public static int prayer_widget_s_time = 2131755170;
        public static int prayer_widget_s_upcoming = 2131755171;
        public static int prayer_widget_square_name = 2131755172;
        public static int prayer_widget_sunarc_desc = 2131755173;
        public static int prayer_widget_sunarc_name = 2131755174;
        public static int prayer_widget_timeline_desc = 2131755175;
        public static int prayer_widget_timeline_name = 2131755176;
        public static int prayer_widget_wide_name = 2131755177;
        public static int project_id = 2131755178;
        public static int title_activity_main = 2131755181;
    }

    public static final class style {
        private style() {
        }

        public static int AppTheme = 2131820549;
        public static int AppTheme_NoActionBar = 2131820550;
        public static int AppTheme_NoActionBarLaunch = 2131820551;
        public static int AyahWidgetQuran = 2131820552;
        public static int AyahWidgetUi = 2131820553;
        public static int PrayerWidgetText = 2131820733;
    }

    public static final class xml {
        private xml() {
        }

        public static int ayah_widget_calendar_info = 2131951617;
        public static int ayah_widget_glass_info = 2131951618;
        public static int ayah_widget_illuminated_info = 2131951619;
        public static int ayah_widget_minaret_info = 2131951620;
        public static int ayah_widget_paper_info = 2131951621;
        public static int ayah_widget_ribbon_info = 2131951622;
        public static int config = 2131951623;
        public static int file_paths = 2131951624;
        public static int prayer_widget_columns_info = 2131951626;
        public static int prayer_widget_mihrab_info = 2131951627;
        public static int prayer_widget_ring_info = 2131951628;
        public static int prayer_widget_square_info = 2131951629;
        public static int prayer_widget_sunarc_info = 2131951630;
        public static int prayer_widget_timeline_info = 2131951631;
        public static int prayer_widget_wide_info = 2131951632;
    }
}
