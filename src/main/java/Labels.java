/**
 * This class handles the text labels for MIDP screens.
 */
public final class Labels
{
    public static String selectLabel = "Select";

    public static String menuLabel = "Menu";

    public static String backLabel = "Back";

    public static String okLabel = "OK";

    public static String yesLabel = "Yes";

    public static String noLabel = "No";

    public static String exitLabel = "Exit";

    public static String continueLabel = "Continue";

    public static String cancelLabel = "Cancel";

    public static String optionsLabel = "Options";

    /**
     * Not final, so the entries can be changed at run time.
     */
    public static String[] slotMenuItems = {"Spin", "Payout Table", "Hint", "Main Menu"};

    public static final String[] mainMenuItems =
    {
        "New Game",
        "Resume Game",
        "Sound:",
        "Help",
        "About",
        "Exit"
    };

    /**
     * Index order matters: it is the order the sound option cycles through, and it is parallel to
     * soundVolumes. Index 0 is the default "On (med)".
     */
    public static final String[] soundOptions =
    {
        "On (med)",
        "On (loud)",
        "Off",
        "On (quiet)"
    };

    /**
     * Parallel to soundOptions: a volume of 0 for "Off" makes GameUtils.setVolume disable audio.
     */
    public static final int[] soundVolumes =
    {
        50,
        75,
        0,
        25
    };

    public static final String[] helpTopics =
    {
        "Objective",
        "Controls",
        "Machine Controls",
        "Hints"
    };

    // Machine names
    //
    public static final String[] machineTypes =
    {
        "Nudge/Hold",
        "Casino"
    };

    // Machine descriptions, in the order of machineTypes
    //
    public static final String[] machineDescriptions =
    {
        "Play using nudge and hold options to increase your chances.",
        "Play using authentic casino style slot machines."
    };

    // Reel symbols, in the order of GameScreen.PAYOUTS
    //
    public static final String[] reelSymbols =
    {
        "Cherry",
        "Lemon",
        "Bell",
        "Bar",
        "Seven"
    };

    public static String creditsLabel = "Credits: $0";

    public static String winLabel = "You win $0!";

    public static String noWinLabel = "No win";

    public static String gameOverLabel = "Game over";


        /**
         * Substitutes the key $0 in the specified string with the provided text.
         *
         * @param strString	the string to substitute in.
         * @param substitute	the substitute string.
         * @return			the original string with the substitution applied.
         */
        public static String substitute(String strString, String substitute)
        {
            // Replaces only the first "$0" in the string.
            return replacePlaceholder(strString, "$0", substitute);
        }

        /**
         * Substitutes the keys $0 and $1 in the specified string with the provided text.
         *
         * @param strString	the string to substitute in.
         * @param substitute0	the substitute string to replace $0.
         * @param substitute1	the substitute string to replace $1.
         * @return			the original string with the substitution applied.
         */
        public static String substitutePair(String strString, String substitute0, String substitute1)
        {
            // $0 is replaced before $1, so a substitute0 that contains "$1" will itself be
            // replaced by substitute1.
            String strReturn = replacePlaceholder(strString, "$0", substitute0);
            return replacePlaceholder(strReturn, "$1", substitute1);
        }

        /**
         * Actually do the substitution.
         *
         * @param strString	the string to substitute in.
         * @param token		the token to replace.
         * @param value		the string to replace with.
         * @return			the string with the first occurrence of the token replaced, or the original string if not found.
         */
        private static String replacePlaceholder(String strString, String token, String value)
        {
            int nPos;

            // Find the token to replace.
            if((nPos = strString.indexOf(token)) >= 0)
            {
                // Only the first occurrence is replaced. For example, "a$0b$0" with "X" gives
                // "aXb$0".
                StringBuffer buffer = new StringBuffer(strString.substring(0, nPos));

                // Replace the token with the value.
                if(value != null)
                {
                    // A null value removes the token without inserting anything.
                    buffer.append(value);
                }

                // Append whatever to the right of the token.
                buffer.append(strString.substring(nPos + token.length()));

                return (buffer.toString());
            }
            else
            {
                // A string without the token comes back unchanged. A null strString throws on
                // indexOf above.
                return (strString);
            }
        }
}
