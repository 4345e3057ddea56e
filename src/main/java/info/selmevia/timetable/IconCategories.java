/*
 * Static registry that sorts icon numbers into four public lists, filled by populateCategories
 * through addToCategory. defaultCategory names list 4. The lists are plain mutable ArrayLists
 * shared across the process, so their contents are whatever populateCategories and any caller have
 * added.
 */
package info.selmevia.timetable;

import java.util.ArrayList;

public final class IconCategories {
    /**
     * Set to 4 by the static block when the class loads, which matches the category4 list.
     */
    public static int defaultCategory;
    /**
     * Each list keeps the order in which numbers were added and allows repeats; nothing is sorted.
     */
    public static ArrayList<Integer> category1 = new ArrayList<>();
    public static ArrayList<Integer> category2 = new ArrayList<>();
    public static ArrayList<Integer> category3 = new ArrayList<>();
    public static ArrayList<Integer> category4 = new ArrayList<>();

    static {
        defaultCategory = 4;
    }

    /**
     * Numbers 1, 2 and 3 pick the matching list. Every other value, including 0, negatives and 4,
     * goes to category4, so an unexpected category never throws but lands in that list.
     */
    private static void addToCategory(int category, int iconId) {
        ArrayList<Integer> list;
        if (category == 1) {
            list = category1;
        } else if (category == 2) {
            list = category2;
        } else {
            list = category == 3 ? category3 : category4;
        }
        list.add(iconId);
    }

    public static void populateCategories() {
        // The guard checks category1 because it is filled last. After one full run it is
        // non-empty, so later calls add nothing and the lists are not doubled. If a caller puts
        // anything into category1 beforehand, the whole fill is skipped and the other three lists
        // stay as they were.
        if(IconCategories.category1.size() > 0)return;
        // Category 2 gets 73 entries here. The written order is kept, so 227 sits between 181 and
        // 182, and 154 comes after 183 rather than in numeric order.
        addToCategory(2, 39);
        addToCategory(2, 59);
        addToCategory(2, 63);
        addToCategory(2, 64);
        addToCategory(2, 65);
        addToCategory(2, 84);
        addToCategory(2, 85);
        addToCategory(2, 138);
        addToCategory(2, 152);
        addToCategory(2, 153);
        addToCategory(2, 155);
        addToCategory(2, 156);
        addToCategory(2, 157);
        addToCategory(2, 158);
        addToCategory(2, 159);
        addToCategory(2, 160);
        addToCategory(2, 161);
        addToCategory(2, 163);
        addToCategory(2, 164);
        addToCategory(2, 165);
        addToCategory(2, 166);
        addToCategory(2, 171);
        addToCategory(2, 172);
        addToCategory(2, 173);
        addToCategory(2, 174);
        addToCategory(2, 175);
        addToCategory(2, 176);
        addToCategory(2, 177);
        addToCategory(2, 178);
        addToCategory(2, 179);
        addToCategory(2, 180);
        addToCategory(2, 181);
        addToCategory(2, 227);
        addToCategory(2, 182);
        addToCategory(2, 183);
        addToCategory(2, 154);
        addToCategory(2, 185);
        addToCategory(2, 186);
        addToCategory(2, 187);
        addToCategory(2, 188);
        addToCategory(2, 189);
        addToCategory(2, 190);
        addToCategory(2, 192);
        addToCategory(2, 226);
        addToCategory(2, 193);
        addToCategory(2, 194);
        addToCategory(2, 195);
        addToCategory(2, 196);
        addToCategory(2, 197);
        addToCategory(2, 228);
        addToCategory(2, 229);
        addToCategory(2, 209);
        addToCategory(2, 254);
        addToCategory(2, 200);
        addToCategory(2, 207);
        addToCategory(2, 232);
        addToCategory(2, 238);
        addToCategory(2, 242);
        addToCategory(2, 246);
        addToCategory(2, 251);
        addToCategory(2, 270);
        addToCategory(2, 255);
        addToCategory(2, 261);
        addToCategory(2, 262);
        addToCategory(2, 263);
        addToCategory(2, 264);
        addToCategory(2, 265);
        addToCategory(2, 266);
        addToCategory(2, 271);
        addToCategory(2, 269);
        addToCategory(2, 273);
        addToCategory(2, 237);
        addToCategory(2, 208);
        // Category 3 gets 60 entries, ranging from 1 up to 279.
        addToCategory(3, 1);
        addToCategory(3, 2);
        // 3 is added here and again to category1 below, so one number can sit in two lists and be
        // counted in both.
        addToCategory(3, 3);
        addToCategory(3, 8);
        addToCategory(3, 9);
        addToCategory(3, 10);
        addToCategory(3, 11);
        addToCategory(3, 13);
        addToCategory(3, 19);
        addToCategory(3, 20);
        addToCategory(3, 21);
        addToCategory(3, 22);
        addToCategory(3, 23);
        addToCategory(3, 24);
        addToCategory(3, 25);
        addToCategory(3, 26);
        addToCategory(3, 27);
        addToCategory(3, 28);
        addToCategory(3, 29);
        addToCategory(3, 60);
        addToCategory(3, 62);
        addToCategory(3, 69);
        addToCategory(3, 83);
        addToCategory(3, 90);
        addToCategory(3, 95);
        addToCategory(3, 96);
        addToCategory(3, 106);
        addToCategory(3, 107);
        addToCategory(3, 112);
        addToCategory(3, 117);
        addToCategory(3, 120);
        addToCategory(3, 121);
        addToCategory(3, 122);
        addToCategory(3, 123);
        addToCategory(3, 125);
        addToCategory(3, 131);
        addToCategory(3, 139);
        addToCategory(3, 140);
        addToCategory(3, 150);
        addToCategory(3, 204);
        addToCategory(3, 205);
        addToCategory(3, 230);
        addToCategory(3, 231);
        addToCategory(3, 234);
        addToCategory(3, 236);
        addToCategory(3, 240);
        addToCategory(3, 241);
        addToCategory(3, 245);
        addToCategory(3, 247);
        addToCategory(3, 248);
        addToCategory(3, 249);
        addToCategory(3, 252);
        addToCategory(3, 260);
        addToCategory(3, 272);
        addToCategory(3, 274);
        addToCategory(3, 275);
        addToCategory(3, 276);
        addToCategory(3, 277);
        addToCategory(3, 278);
        addToCategory(3, 279);
        // Category 4 gets 54 entries. It starts with the run 214 to 223 and only then goes back to
        // 5, so list order differs from numeric order.
        addToCategory(4, 214);
        addToCategory(4, 215);
        addToCategory(4, 216);
        addToCategory(4, 217);
        addToCategory(4, 218);
        addToCategory(4, 219);
        addToCategory(4, 220);
        addToCategory(4, 221);
        addToCategory(4, 222);
        addToCategory(4, 223);
        addToCategory(4, 5);
        addToCategory(4, 6);
        addToCategory(4, 18);
        addToCategory(4, 43);
        addToCategory(4, 44);
        addToCategory(4, 66);
        addToCategory(4, 67);
        addToCategory(4, 70);
        addToCategory(4, 76);
        addToCategory(4, 77);
        addToCategory(4, 79);
        addToCategory(4, 80);
        addToCategory(4, 81);
        addToCategory(4, 86);
        addToCategory(4, 91);
        addToCategory(4, 92);
        addToCategory(4, 93);
        addToCategory(4, 99);
        addToCategory(4, 100);
        addToCategory(4, 101);
        addToCategory(4, 103);
        addToCategory(4, 105);
        addToCategory(4, 108);
        addToCategory(4, 109);
        addToCategory(4, 110);
        addToCategory(4, 111);
        addToCategory(4, 113);
        addToCategory(4, 114);
        addToCategory(4, 119);
        addToCategory(4, 128);
        addToCategory(4, 129);
        addToCategory(4, 130);
        addToCategory(4, 136);
        addToCategory(4, 141);
        addToCategory(4, 143);
        addToCategory(4, 144);
        addToCategory(4, 145);
        addToCategory(4, 147);
        addToCategory(4, 148);
        addToCategory(4, 149);
        addToCategory(4, 206);
        addToCategory(4, 212);
        addToCategory(4, 213);
        addToCategory(4, 224);
        // Category 1 gets 90 entries. It is filled last, which the early-return guard at the top
        // relies on.
        addToCategory(1, 3);
        addToCategory(1, 7);
        addToCategory(1, 12);
        addToCategory(1, 14);
        addToCategory(1, 15);
        addToCategory(1, 16);
        addToCategory(1, 17);
        addToCategory(1, 30);
        addToCategory(1, 31);
        addToCategory(1, 32);
        addToCategory(1, 33);
        addToCategory(1, 34);
        addToCategory(1, 35);
        addToCategory(1, 36);
        addToCategory(1, 37);
        addToCategory(1, 38);
        addToCategory(1, 40);
        addToCategory(1, 41);
        addToCategory(1, 42);
        addToCategory(1, 45);
        addToCategory(1, 46);
        addToCategory(1, 47);
        addToCategory(1, 48);
        addToCategory(1, 49);
        addToCategory(1, 50);
        addToCategory(1, 51);
        addToCategory(1, 52);
        addToCategory(1, 53);
        addToCategory(1, 54);
        addToCategory(1, 55);
        addToCategory(1, 56);
        addToCategory(1, 57);
        addToCategory(1, 58);
        addToCategory(1, 61);
        addToCategory(1, 68);
        addToCategory(1, 71);
        addToCategory(1, 72);
        addToCategory(1, 73);
        addToCategory(1, 74);
        addToCategory(1, 75);
        addToCategory(1, 78);
        addToCategory(1, 82);
        addToCategory(1, 87);
        addToCategory(1, 88);
        addToCategory(1, 89);
        addToCategory(1, 97);
        addToCategory(1, 98);
        addToCategory(1, 102);
        addToCategory(1, 104);
        addToCategory(1, 115);
        addToCategory(1, 116);
        addToCategory(1, 118);
        addToCategory(1, 124);
        addToCategory(1, 126);
        addToCategory(1, 127);
        addToCategory(1, 132);
        addToCategory(1, 133);
        addToCategory(1, 134);
        addToCategory(1, 135);
        addToCategory(1, 137);
        addToCategory(1, 142);
        addToCategory(1, 146);
        addToCategory(1, 151);
        addToCategory(1, 162);
        addToCategory(1, 167);
        addToCategory(1, 168);
        addToCategory(1, 169);
        addToCategory(1, 170);
        addToCategory(1, 184);
        addToCategory(1, 191);
        addToCategory(1, 198);
        addToCategory(1, 199);
        addToCategory(1, 201);
        addToCategory(1, 202);
        addToCategory(1, 203);
        addToCategory(1, 210);
        addToCategory(1, 211);
        addToCategory(1, 225);
        addToCategory(1, 235);
        addToCategory(1, 239);
        addToCategory(1, 243);
        addToCategory(1, 244);
        addToCategory(1, 250);
        addToCategory(1, 253);
        addToCategory(1, 256);
        addToCategory(1, 257);
        addToCategory(1, 258);
        addToCategory(1, 259);
        addToCategory(1, 267);
        // In all, 277 numbers are added across the four lists. Not every value from 1 to 279 is
        // used; 4, for one, is added nowhere.
        addToCategory(1, 268);
    }
}
