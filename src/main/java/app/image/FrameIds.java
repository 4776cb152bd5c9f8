/*
 * Holds fixed tables of drawable resource ids as static int arrays: frame and collage-background
 * ids split by orientation, sticker ids and effect thumbnail ids. The frames and backgrounds
 * arrays repeat, as literals, the ids already held in their portrait and landscape partners.
 * Nothing ties those copies together at run time. Adding, removing or reordering an id in one
 * array therefore needs the matching edit in its partners, or the documented positions stop lining
 * up. For example, portraitFrames[3] and landscapeFrames[3] must stay at frames[6] and frames[7],
 * and the same slots of the collage arrays at backgrounds[6] and backgrounds[7].
 */
package app.image;

// drawable resource ids
public class FrameIds {
    /**
     * Interleaves portraitFrames and landscapeFrames: entry 2i is portraitFrames[i] and entry 2i+1
     * is landscapeFrames[i], for 20 entries in all.
     */
    public static final int[] frames = {
            2131231044,
            2131231034,
            2131231046,
            2131231036,
            2131231047,
            2131231037,
            2131231048,
            2131231038,
            2131231049,
            2131231039,
            2131231050,
            2131231040,
            2131231051,
            2131231041,
            2131231052,
            2131231042,
            2131231053,
            2131231043,
            2131231045,
            2131231035};

    /**
     * Holds the even entries of frames in the same order.
     */
    public static final int[] portraitFrames = {
            2131231044,
            2131231046,
            2131231047,
            2131231048,
            2131231049,
            2131231050,
            2131231051,
            2131231052,
            2131231053,
            2131231045};

    /**
     * Holds the odd entries of frames in the same order.
     */
    public static final int[] landscapeFrames = {
            2131231034,
            2131231036,
            2131231037,
            2131231038,
            2131231039,
            2131231040,
            2131231041,
            2131231042,
            2131231043,
            2131231035};

    /**
     * Interleaves portraitCollageFrames and landscapeCollageFrames the same way frames interleaves
     * portraitFrames and landscapeFrames, for 20 entries.
     */
    public static final int[] backgrounds = {
            2131231023,
            2131231013,
            2131231025,
            2131231015,
            2131231026,
            2131231016,
            2131231027,
            2131231017,
            2131231028,
            2131231018,
            2131231029,
            2131231019,
            2131231030,
            2131231020,
            2131231031,
            2131231021,
            2131231032,
            2131231022,
            2131231024,
            2131231014};

    /**
     * Holds the even entries of backgrounds.
     */
    public static final int[] portraitCollageFrames = {
            2131231023,
            2131231025,
            2131231026,
            2131231027,
            2131231028,
            2131231029,
            2131231030,
            2131231031,
            2131231032,
            2131231024};

    /**
     * Holds the odd entries of backgrounds.
     */
    public static final int[] landscapeCollageFrames = {
            2131231013,
            2131231015,
            2131231016,
            2131231017,
            2131231018,
            2131231019,
            2131231020,
            2131231021,
            2131231022,
            2131231014};

    /**
     * Holds 46 sticker ids, listed out of numeric order, so an index picks an entry by its
     * position, not by its value. Valid indices run from 0 to 45. Inserting or moving an id shifts
     * which drawable every later index yields.
     */
    public static final int[] stickers = {
            2131230968,
            2131231063,
            2131231074,
            2131231084,
            2131231094,
            2131231099,
            2131231104,
            2131231105,
            2131231106,
            2131231107,
            2131231064,
            2131231065,
            2131231066,
            2131231067,
            2131231068,
            2131231069,
            2131231070,
            2131231071,
            2131231072,
            2131231073,
            2131231075,
            2131231076,
            2131231077,
            2131231078,
            2131231079,
            2131231080,
            2131231081,
            2131231082,
            2131231083,
            2131231085,
            2131231086,
            2131231087,
            2131231088,
            2131231089,
            2131231090,
            2131231091,
            2131231092,
            2131231093,
            2131231095,
            2131231096,
            2131231097,
            2131231098,
            2131231100,
            2131231101,
            2131231102,
            2131231103};

    /**
     * Holds 25 effect thumbnail ids, also out of numeric order, so valid indices run from 0 to 24.
     * Any caller that picks a thumbnail by index gets a different drawable if entries are
     * reordered.
     */
    public static final int[] effectThumbnails = {
            2131230960,
            2131230936,
            2131230947,
            2131230953,
            2131230954,
            2131230955,
            2131230956,
            2131230957,
            2131230958,
            2131230959,
            2131230937,
            2131230938,
            2131230939,
            2131230940,
            2131230941,
            2131230942,
            2131230943,
            2131230944,
            2131230945,
            2131230946,
            2131230948,
            2131230949,
            2131230950,
            2131230951,
            2131230952};
}
