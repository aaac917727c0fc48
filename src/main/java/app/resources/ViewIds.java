package app.resources;

/**
 * Holds the view identifiers as plain int values; the class is abstract, so it cannot be
 * instantiated directly and is used only through its static fields. No field is final, so none is
 * a compile-time constant. Each read happens at run time, none can serve as a switch case label,
 * and any code that assigns a field changes the value every later reader sees.
 */
public abstract class ViewIds {
    /**
     * Values rise strictly in declaration order and no two are equal, so each name maps to a
     * distinct id. The table runs from 2131361865 here to 2131363467 at view_D8, a span of 1602
     * that holds only 498 entries, so consecutive names are often not consecutive numbers.
     */
    public static int view_a = 2131361865;
    public static int view_b = 2131361866;
    public static int view_c = 2131361867;
    public static int view_d = 2131361868;
    public static int view_e = 2131361869;
    public static int view_f = 2131361870;
    public static int view_g = 2131361884;
    public static int view_h = 2131361886;
    public static int view_i = 2131361897;
    public static int view_j = 2131361901;
    public static int view_k = 2131361908;
    public static int view_l = 2131361909;
    public static int view_m = 2131361910;
    public static int view_n = 2131361911;
    public static int view_o = 2131361913;
    public static int view_p = 2131361914;
    public static int view_q = 2131361916;
    public static int view_r = 2131361917;
    public static int view_s = 2131361924;
    public static int view_t = 2131361925;
    public static int view_u = 2131361926;
    public static int view_v = 2131361929;
    public static int view_w = 2131361931;
    public static int view_x = 2131361932;
    public static int view_y = 2131361935;
    public static int view_z = 2131361936;

    /**
     * Names run a–z and then A–Z in each group, and later groups add a digit suffix (0 through 8).
     * Each group picks up where the previous one stopped in value, so view_z (2131361936) is
     * followed by view_A (2131361937).
     */
    public static int view_A = 2131361937;
    public static int view_B = 2131361938;
    public static int view_C = 2131361939;
    public static int view_D = 2131361940;
    public static int view_E = 2131361941;
    public static int view_F = 2131361942;
    public static int view_G = 2131361943;
    public static int view_H = 2131361947;
    public static int view_I = 2131361948;
    public static int view_J = 2131361949;
    public static int view_K = 2131361950;
    public static int view_L = 2131361952;
    public static int view_M = 2131361953;
    public static int view_N = 2131361958;
    public static int view_O = 2131361959;
    public static int view_P = 2131361961;
    public static int view_Q = 2131361962;
    public static int view_R = 2131361963;
    public static int view_S = 2131361965;
    public static int view_T = 2131361966;
    public static int view_U = 2131361967;
    public static int view_V = 2131361968;
    public static int view_W = 2131361969;
    public static int view_X = 2131361970;
    public static int view_Y = 2131361971;
    public static int view_Z = 2131361973;

    /**
     * The suffix 0 starts a new group without restarting the values: view_Z ends at 2131361973 and
     * view_a0 begins at 2131361974.
     */
    public static int view_a0 = 2131361974;
    public static int view_b0 = 2131361975;
    public static int view_c0 = 2131361976;
    public static int view_d0 = 2131361978;
    public static int view_e0 = 2131361979;
    public static int view_f0 = 2131361990;
    public static int view_g0 = 2131361991;
    public static int view_h0 = 2131361992;
    public static int view_i0 = 2131361995;
    public static int view_j0 = 2131361997;
    public static int view_k0 = 2131361998;
    public static int view_l0 = 2131362000;
    public static int view_m0 = 2131362001;
    public static int view_n0 = 2131362002;
    public static int view_o0 = 2131362004;
    public static int view_p0 = 2131362016;
    public static int view_q0 = 2131362021;
    public static int view_r0 = 2131362022;
    public static int view_s0 = 2131362023;
    public static int view_t0 = 2131362024;
    public static int view_u0 = 2131362025;
    public static int view_v0 = 2131362026;
    public static int view_w0 = 2131362029;
    public static int view_x0 = 2131362030;
    public static int view_y0 = 2131362038;
    public static int view_z0 = 2131362043;

    public static int view_A0 = 2131362044;
    public static int view_B0 = 2131362045;
    public static int view_C0 = 2131362046;
    public static int view_D0 = 2131362048;
    public static int view_E0 = 2131362052;
    public static int view_F0 = 2131362053;
    public static int view_G0 = 2131362055;
    public static int view_H0 = 2131362056;
    public static int view_I0 = 2131362058;
    public static int view_J0 = 2131362059;
    public static int view_K0 = 2131362060;
    public static int view_L0 = 2131362061;
    public static int view_M0 = 2131362062;
    public static int view_N0 = 2131362065;
    public static int view_O0 = 2131362066;
    public static int view_P0 = 2131362067;
    public static int view_Q0 = 2131362068;
    public static int view_R0 = 2131362069;
    public static int view_S0 = 2131362073;
    public static int view_T0 = 2131362079;
    public static int view_U0 = 2131362086;
    public static int view_V0 = 2131362087;
    public static int view_W0 = 2131362092;
    public static int view_X0 = 2131362096;
    public static int view_Y0 = 2131362097;
    public static int view_Z0 = 2131362099;

    public static int view_a1 = 2131362100;
    public static int view_b1 = 2131362101;
    public static int view_c1 = 2131362102;
    public static int view_d1 = 2131362108;
    public static int view_e1 = 2131362109;
    public static int view_f1 = 2131362110;
    public static int view_g1 = 2131362111;
    public static int view_h1 = 2131362114;
    public static int view_i1 = 2131362115;
    public static int view_j1 = 2131362116;
    public static int view_k1 = 2131362117;
    public static int view_l1 = 2131362118;
    public static int view_m1 = 2131362119;
    public static int view_n1 = 2131362120;
    public static int view_o1 = 2131362124;
    public static int view_p1 = 2131362127;
    public static int view_q1 = 2131362128;
    public static int view_r1 = 2131362129;
    public static int view_s1 = 2131362130;
    public static int view_t1 = 2131362132;
    public static int view_u1 = 2131362135;
    public static int view_v1 = 2131362136;
    public static int view_w1 = 2131362138;
    public static int view_x1 = 2131362146;
    public static int view_y1 = 2131362147;
    public static int view_z1 = 2131362148;

    public static int view_A1 = 2131362149;
    public static int view_B1 = 2131362150;
    public static int view_C1 = 2131362156;
    public static int view_D1 = 2131362163;
    public static int view_E1 = 2131362166;
    public static int view_F1 = 2131362167;
    public static int view_G1 = 2131362168;
    /**
     * Gaps can be wide. view_G1 is 2131362168 and view_H1 is 2131362195, a jump of 27 with no
     * entry between them.
     */
    public static int view_H1 = 2131362195;
    public static int view_I1 = 2131362196;
    public static int view_J1 = 2131362204;
    public static int view_K1 = 2131362205;
    public static int view_L1 = 2131362208;
    public static int view_M1 = 2131362237;
    public static int view_N1 = 2131362264;
    public static int view_O1 = 2131362265;
    public static int view_P1 = 2131362266;
    public static int view_Q1 = 2131362267;
    public static int view_R1 = 2131362282;
    public static int view_S1 = 2131362283;
    public static int view_T1 = 2131362284;
    public static int view_U1 = 2131362286;
    public static int view_V1 = 2131362287;
    public static int view_W1 = 2131362304;
    public static int view_X1 = 2131362312;
    public static int view_Y1 = 2131362318;
    public static int view_Z1 = 2131362319;

    public static int view_a2 = 2131362327;
    public static int view_b2 = 2131362330;
    public static int view_c2 = 2131362347;
    public static int view_d2 = 2131362349;
    public static int view_e2 = 2131362350;
    public static int view_f2 = 2131362373;
    public static int view_g2 = 2131362374;
    public static int view_h2 = 2131362375;
    public static int view_i2 = 2131362378;
    public static int view_j2 = 2131362379;
    public static int view_k2 = 2131362380;
    public static int view_l2 = 2131362381;
    public static int view_m2 = 2131362382;
    public static int view_n2 = 2131362383;
    public static int view_o2 = 2131362386;
    public static int view_p2 = 2131362387;
    public static int view_q2 = 2131362388;
    public static int view_r2 = 2131362389;
    public static int view_s2 = 2131362391;
    public static int view_t2 = 2131362393;
    public static int view_u2 = 2131362394;
    public static int view_v2 = 2131362395;
    public static int view_w2 = 2131362397;
    public static int view_x2 = 2131362398;
    public static int view_y2 = 2131362399;
    public static int view_z2 = 2131362403;

    public static int view_A2 = 2131362404;
    public static int view_B2 = 2131362405;
    public static int view_C2 = 2131362406;
    public static int view_D2 = 2131362407;
    public static int view_E2 = 2131362408;
    public static int view_F2 = 2131362410;
    public static int view_G2 = 2131362413;
    public static int view_H2 = 2131362414;
    public static int view_I2 = 2131362415;
    public static int view_J2 = 2131362418;
    public static int view_K2 = 2131362419;
    public static int view_L2 = 2131362420;
    public static int view_M2 = 2131362421;
    public static int view_N2 = 2131362422;
    public static int view_O2 = 2131362423;
    public static int view_P2 = 2131362424;
    public static int view_Q2 = 2131362428;
    public static int view_R2 = 2131362429;
    public static int view_S2 = 2131362430;
    public static int view_T2 = 2131362431;
    public static int view_U2 = 2131362432;
    public static int view_V2 = 2131362433;
    public static int view_W2 = 2131362435;
    public static int view_X2 = 2131362436;
    public static int view_Y2 = 2131362437;
    public static int view_Z2 = 2131362438;

    public static int view_a3 = 2131362439;
    public static int view_b3 = 2131362440;
    public static int view_c3 = 2131362441;
    public static int view_d3 = 2131362442;
    public static int view_e3 = 2131362443;
    public static int view_f3 = 2131362447;
    public static int view_g3 = 2131362448;
    public static int view_h3 = 2131362449;
    public static int view_i3 = 2131362451;
    public static int view_j3 = 2131362452;
    public static int view_k3 = 2131362454;
    public static int view_l3 = 2131362455;
    public static int view_m3 = 2131362456;
    public static int view_n3 = 2131362457;
    public static int view_o3 = 2131362459;
    public static int view_p3 = 2131362460;
    public static int view_q3 = 2131362461;
    public static int view_r3 = 2131362462;
    public static int view_s3 = 2131362463;
    public static int view_t3 = 2131362464;
    public static int view_u3 = 2131362465;
    public static int view_v3 = 2131362466;
    public static int view_w3 = 2131362468;
    public static int view_x3 = 2131362469;
    public static int view_y3 = 2131362470;
    public static int view_z3 = 2131362472;

    public static int view_A3 = 2131362473;
    public static int view_B3 = 2131362474;
    public static int view_C3 = 2131362475;
    public static int view_D3 = 2131362476;
    public static int view_E3 = 2131362477;
    public static int view_F3 = 2131362478;
    public static int view_G3 = 2131362479;
    public static int view_H3 = 2131362480;
    public static int view_I3 = 2131362483;
    public static int view_J3 = 2131362484;
    public static int view_K3 = 2131362485;
    public static int view_L3 = 2131362486;
    public static int view_M3 = 2131362487;
    public static int view_N3 = 2131362488;
    public static int view_O3 = 2131362489;
    public static int view_P3 = 2131362490;
    public static int view_Q3 = 2131362491;
    public static int view_R3 = 2131362492;
    public static int view_S3 = 2131362493;
    public static int view_T3 = 2131362494;
    public static int view_U3 = 2131362495;
    public static int view_V3 = 2131362497;
    public static int view_W3 = 2131362498;
    public static int view_X3 = 2131362499;
    public static int view_Y3 = 2131362500;
    public static int view_Z3 = 2131362501;

    public static int view_a4 = 2131362502;
    public static int view_b4 = 2131362503;
    public static int view_c4 = 2131362504;
    public static int view_d4 = 2131362505;
    public static int view_e4 = 2131362507;
    public static int view_f4 = 2131362511;
    public static int view_g4 = 2131362512;
    public static int view_h4 = 2131362513;
    public static int view_i4 = 2131362516;
    public static int view_j4 = 2131362521;
    public static int view_k4 = 2131362522;
    public static int view_l4 = 2131362523;
    public static int view_m4 = 2131362533;
    public static int view_n4 = 2131362536;
    public static int view_o4 = 2131362537;
    public static int view_p4 = 2131362538;
    public static int view_q4 = 2131362543;
    public static int view_r4 = 2131362544;
    public static int view_s4 = 2131362552;
    public static int view_t4 = 2131362559;
    public static int view_u4 = 2131362572;
    public static int view_v4 = 2131362573;
    public static int view_w4 = 2131362574;
    public static int view_x4 = 2131362575;
    public static int view_y4 = 2131362576;
    public static int view_z4 = 2131362580;

    public static int view_A4 = 2131362581;
    public static int view_B4 = 2131362583;
    public static int view_C4 = 2131362584;
    public static int view_D4 = 2131362585;
    public static int view_E4 = 2131362586;
    public static int view_F4 = 2131362589;
    public static int view_G4 = 2131362590;
    public static int view_H4 = 2131362591;
    public static int view_I4 = 2131362593;
    public static int view_J4 = 2131362599;
    /**
     * This is the largest jump in the table. view_J4 is 2131362599 and view_K4 is 2131362858, a
     * difference of 259.
     */
    public static int view_K4 = 2131362858;
    public static int view_L4 = 2131362870;
    public static int view_M4 = 2131362906;
    public static int view_N4 = 2131362923;
    public static int view_O4 = 2131362924;
    public static int view_P4 = 2131362926;
    public static int view_Q4 = 2131362928;
    public static int view_R4 = 2131362929;
    public static int view_S4 = 2131362930;
    public static int view_T4 = 2131362937;
    public static int view_U4 = 2131362938;
    public static int view_V4 = 2131362942;
    public static int view_W4 = 2131362943;
    public static int view_X4 = 2131362944;
    public static int view_Y4 = 2131362945;
    public static int view_Z4 = 2131362951;

    public static int view_a5 = 2131362967;
    public static int view_b5 = 2131362972;
    public static int view_c5 = 2131362978;
    public static int view_d5 = 2131362983;
    public static int view_e5 = 2131362985;
    public static int view_f5 = 2131362990;
    public static int view_g5 = 2131362991;
    public static int view_h5 = 2131362994;
    public static int view_i5 = 2131362995;
    public static int view_j5 = 2131362996;
    public static int view_k5 = 2131363037;
    public static int view_l5 = 2131363038;
    public static int view_m5 = 2131363055;
    public static int view_n5 = 2131363056;
    public static int view_o5 = 2131363057;
    public static int view_p5 = 2131363058;
    public static int view_q5 = 2131363059;
    public static int view_r5 = 2131363060;
    public static int view_s5 = 2131363061;
    public static int view_t5 = 2131363062;
    public static int view_u5 = 2131363063;
    public static int view_v5 = 2131363064;
    public static int view_w5 = 2131363067;
    public static int view_x5 = 2131363099;
    public static int view_y5 = 2131363100;
    public static int view_z5 = 2131363103;

    public static int view_A5 = 2131363129;
    public static int view_B5 = 2131363130;
    public static int view_C5 = 2131363131;
    public static int view_D5 = 2131363132;
    public static int view_E5 = 2131363133;
    public static int view_F5 = 2131363134;
    public static int view_G5 = 2131363135;
    public static int view_H5 = 2131363136;
    public static int view_I5 = 2131363150;
    public static int view_J5 = 2131363151;
    public static int view_K5 = 2131363154;
    public static int view_L5 = 2131363185;
    public static int view_M5 = 2131363186;
    public static int view_N5 = 2131363187;
    public static int view_O5 = 2131363188;
    public static int view_P5 = 2131363189;
    public static int view_Q5 = 2131363190;
    public static int view_R5 = 2131363191;
    public static int view_S5 = 2131363192;
    public static int view_T5 = 2131363195;
    public static int view_U5 = 2131363196;
    public static int view_V5 = 2131363197;
    public static int view_W5 = 2131363198;
    public static int view_X5 = 2131363199;
    public static int view_Y5 = 2131363200;
    public static int view_Z5 = 2131363201;

    /**
     * From view_Z5 (2131363201) through view_D6 (2131363233) every value is the previous one plus
     * 1, a run of 33 consecutive ids.
     */
    public static int view_a6 = 2131363202;
    public static int view_b6 = 2131363203;
    public static int view_c6 = 2131363204;
    public static int view_d6 = 2131363205;
    public static int view_e6 = 2131363206;
    public static int view_f6 = 2131363207;
    public static int view_g6 = 2131363208;
    public static int view_h6 = 2131363209;
    public static int view_i6 = 2131363210;
    public static int view_j6 = 2131363211;
    public static int view_k6 = 2131363212;
    public static int view_l6 = 2131363213;
    public static int view_m6 = 2131363214;
    public static int view_n6 = 2131363215;
    public static int view_o6 = 2131363216;
    public static int view_p6 = 2131363219;
    public static int view_q6 = 2131363220;
    public static int view_r6 = 2131363221;
    public static int view_s6 = 2131363222;
    public static int view_t6 = 2131363223;
    public static int view_u6 = 2131363224;
    public static int view_v6 = 2131363225;
    public static int view_w6 = 2131363226;
    public static int view_x6 = 2131363227;
    public static int view_y6 = 2131363228;
    public static int view_z6 = 2131363229;

    public static int view_A6 = 2131363230;
    public static int view_B6 = 2131363231;
    public static int view_C6 = 2131363232;
    public static int view_D6 = 2131363233;
    public static int view_E6 = 2131363235;
    public static int view_F6 = 2131363239;
    public static int view_G6 = 2131363240;
    public static int view_H6 = 2131363241;
    public static int view_I6 = 2131363246;
    public static int view_J6 = 2131363247;
    public static int view_K6 = 2131363248;
    public static int view_L6 = 2131363249;
    public static int view_M6 = 2131363250;
    public static int view_N6 = 2131363251;
    public static int view_O6 = 2131363252;
    public static int view_P6 = 2131363253;
    public static int view_Q6 = 2131363254;
    public static int view_R6 = 2131363255;
    public static int view_S6 = 2131363256;
    public static int view_T6 = 2131363257;
    public static int view_U6 = 2131363258;
    public static int view_V6 = 2131363259;
    public static int view_W6 = 2131363260;
    public static int view_X6 = 2131363261;
    public static int view_Y6 = 2131363262;
    public static int view_Z6 = 2131363263;

    public static int view_a7 = 2131363264;
    public static int view_b7 = 2131363265;
    public static int view_c7 = 2131363266;
    public static int view_d7 = 2131363267;
    public static int view_e7 = 2131363268;
    public static int view_f7 = 2131363271;
    public static int view_g7 = 2131363273;
    public static int view_h7 = 2131363274;
    public static int view_i7 = 2131363275;
    public static int view_j7 = 2131363276;
    public static int view_k7 = 2131363277;
    public static int view_l7 = 2131363278;
    public static int view_m7 = 2131363282;
    public static int view_n7 = 2131363284;
    public static int view_o7 = 2131363289;
    public static int view_p7 = 2131363291;
    public static int view_q7 = 2131363292;
    public static int view_r7 = 2131363293;
    public static int view_s7 = 2131363294;
    public static int view_t7 = 2131363296;
    public static int view_u7 = 2131363297;
    public static int view_v7 = 2131363298;
    public static int view_w7 = 2131363299;
    public static int view_x7 = 2131363301;
    public static int view_y7 = 2131363302;
    public static int view_z7 = 2131363303;

    public static int view_A7 = 2131363304;
    public static int view_B7 = 2131363305;
    public static int view_C7 = 2131363308;
    public static int view_D7 = 2131363309;
    public static int view_E7 = 2131363310;
    public static int view_F7 = 2131363312;
    public static int view_G7 = 2131363317;
    public static int view_H7 = 2131363318;
    public static int view_I7 = 2131363319;
    public static int view_J7 = 2131363320;
    public static int view_K7 = 2131363321;
    public static int view_L7 = 2131363322;
    public static int view_M7 = 2131363323;
    public static int view_N7 = 2131363324;
    public static int view_O7 = 2131363325;
    public static int view_P7 = 2131363326;
    public static int view_Q7 = 2131363329;
    public static int view_R7 = 2131363330;
    public static int view_S7 = 2131363331;
    public static int view_T7 = 2131363334;
    public static int view_U7 = 2131363335;
    public static int view_V7 = 2131363336;
    public static int view_W7 = 2131363337;
    public static int view_X7 = 2131363338;
    public static int view_Y7 = 2131363339;
    public static int view_Z7 = 2131363340;

    public static int view_a8 = 2131363347;
    public static int view_b8 = 2131363348;
    public static int view_c8 = 2131363349;
    public static int view_d8 = 2131363351;
    public static int view_e8 = 2131363353;
    public static int view_f8 = 2131363355;
    public static int view_g8 = 2131363356;
    public static int view_h8 = 2131363357;
    public static int view_i8 = 2131363364;
    public static int view_j8 = 2131363365;
    public static int view_k8 = 2131363366;
    public static int view_l8 = 2131363367;
    public static int view_m8 = 2131363370;
    public static int view_n8 = 2131363376;
    public static int view_o8 = 2131363377;
    public static int view_p8 = 2131363378;
    public static int view_q8 = 2131363382;
    public static int view_r8 = 2131363384;
    public static int view_s8 = 2131363395;
    public static int view_t8 = 2131363396;
    public static int view_u8 = 2131363415;
    public static int view_v8 = 2131363416;
    public static int view_w8 = 2131363421;
    public static int view_x8 = 2131363426;
    public static int view_y8 = 2131363427;
    public static int view_z8 = 2131363433;

    /**
     * The last group stops at view_D8 and does not fill A8–Z8, so view_D8 (2131363467) is the
     * highest view id declared here.
     */
    public static int view_A8 = 2131363434;
    public static int view_B8 = 2131363439;
    public static int view_C8 = 2131363449;
    public static int view_D8 = 2131363467;
}
