package syveVio.ResidenceSigns;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.economy.TransactionManager;
import com.bekvon.bukkit.residence.economy.rent.RentManager;
import com.bekvon.bukkit.residence.event.ResidenceDeleteEvent;
import com.bekvon.bukkit.residence.event.ResidenceRentEvent;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Registered as a Bukkit listener. Every handler reads the language strings, config and
 * permissions from the plugin held in rs, so the constructor must run before any event arrives.
 */
public class ResidenceSignsListener implements Listener {

    /**
     * Static, so all instances share whichever plugin was passed to the most recent constructor.
     */
    public static ResidenceSigns rs;
    /**
     * These three managers are fetched from the Residence static accessors once, when the listener
     * is built, and are reused for every event after that.
     */
    public ResidenceManager resManager = Residence.getResidenceManager();
    public RentManager rManager = Residence.getRentManager();
    public TransactionManager tManager = Residence.getTransactionManager();
    /**
     * Reassigned from rs at the start of each sign handler. The handlers call both this field and
     * rs.getDataHandler() directly.
     */
    private ResidenceSignsDataHandler dataHandler;
    /**
     * Set to true while this listener is itself driving rent changes, so onResidenceRentEvent can
     * skip the event those changes fire. Every return of the sign handlers resets it to false; a
     * number that does not parse throws out of onSignCreate and leaves it set.
     */
    private boolean bySign = false;

    /**
     * Stores the plugin in the static field so handlers can reach its managers, data handler and
     * sign data file.
     */
    public ResidenceSignsListener(ResidenceSigns plugin) {
        rs = plugin;
    }

    @EventHandler
    public void onSignCreate(SignChangeEvent e) throws NumberFormatException, IOException {
        Player p = e.getPlayer();
        dataHandler = rs.getDataHandler();
        // Defaults apply only when a branch does not overwrite them. On the for-sale paths price
        // is never reassigned, so the value handed to addResidenceSign there is this "100".
        String price = "100";
        String days = "1";
        String repeatS = "false";
        Boolean repeat = false;
        // Set before any RentManager call, so the rent event fired by setForRent is skipped by
        // onResidenceRentEvent instead of redrawing signs.
        bySign = true;
        Block block = e.getBlock();
        int amount = 0;

        ClaimedResidence res;
        if (e.getLine(2).equalsIgnoreCase("")) {
            res = resManager.getByLoc(block.getLocation());
        } else {
            res = resManager.getByName(e.getLine(2));
        }
        // With no residence, every branch is skipped and the sign stays exactly as typed.
        if (res != null) {
            String resName = res.getName();
            // checks if rent is on line 0
            if (e.getLine(0).equalsIgnoreCase(rs.lManager.Rent)) {
                // The owner is matched to the player name ignoring case. The rs.admin permission
                // is checked only when a permissions provider is present.
                if (!res.getOwner().equalsIgnoreCase(p.getName()) && !(rs.perms != null && rs.perms.has(p, "rs.admin"))) {
                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.No_Permission_Create);
                    bySign = false;
                } //checks if residence is neither for rent nor rented, and whether line 1 is empty.
                else if (!rManager.isForRent(resName) && !rManager.isRented(resName)) {

                    if (!e.getLine(1).equalsIgnoreCase("")) {

                        String[] str = sortLineTwo(e.getLine(1));
                        if (!str[0].equals("null") && !str[1].equals("null") && !str[2].equals("null")) {
                            price = str[0];
                            days = str[1];
                            repeatS = str[2];
                            repeat = false;
                            // Only "t" or "true", ignoring case, turns repeat on. Any other word,
                            // such as "no", means false, yet the word as typed is still shown on
                            // the sign.
                            if (repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true")) {
                                repeat = true;
                            }
                            //attemps to set residence for rent
                            rManager.setForRent(p, resName, Integer.parseInt(price), Integer.parseInt(days), repeat, true);

                            // sets residence sign if successful
                            if (rManager.isForRent(resName)) {
                                // Success is judged by asking isForRent again after setForRent.
                                // The new sign shows the typed values, e.g. "50/7/t", and the
                                // residence name.
                                e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
                                e.setLine(1, ChatColor.WHITE + price + "/" + days + "/" + repeatS);
                                e.setLine(2, resName);
                                e.setLine(3, ChatColor.GREEN + rs.lManager.Available);
                                // The record keys on the block, so later clicks and breaks find
                                // this sign through getSign(block).
                                rs.getDataHandler().addResidenceSign(resName, rs.lManager.Rent, Integer.parseInt(price), Integer.parseInt(days), repeat, block);
                                bySign = false;
                                return;
                            } else {
                                //alerts user if not successful
                                p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Unable_To_Rent);
                                // breakNaturally drops the sign as an item, so a failed rent sign
                                // is not left standing.
                                e.getBlock().breakNaturally();
                                bySign = false;
                                return;
                            }
                        } else {
                            p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Invalid_Arguments);
                            e.getBlock().breakNaturally();
                            bySign = false;
                            return;
                        }
                    } else {
                        p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Invalid_Arguments);
                        e.getBlock().breakNaturally();
                        bySign = false;
                        return;
                    }

                } else if (rManager.isForRent(resName) && rManager.isRented(resName)) {

                    // Current terms are read from the RentManager, turned into strings for
                    // display, and parsed back to ints for the record.
                    price = "" + rManager.getCostOfRent(resName);
                    days = "" + rManager.getRentDays(resName);
                    repeatS = "" + rManager.getRentableRepeatable(resName);

                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Already_Rented);
                    if (repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true")) {
                        repeat = true;
                    }

                    e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rented);
                    e.setLine(1, ChatColor.WHITE + price + "/" + days + "/" + repeat);
                    e.setLine(2, resName);
                    e.setLine(3, ChatColor.RED + rManager.getRentingPlayer(resName));
                    // Recorded with the Rent header even though the sign displays Rented.
                    rs.getDataHandler().addResidenceSign(resName, rs.lManager.Rent, Integer.parseInt(price), Integer.parseInt(days), repeat, block);
                    dataHandler.saveSignData(rs.signDataFile);
                    bySign = false;
                    return;

                } else if (rManager.isForRent(resName) && !rManager.isRented(resName)) {

                    price = "" + rManager.getCostOfRent(resName);
                    days = "" + rManager.getRentDays(resName);
                    // This branch reads getRentedAutoRepeats, while the rented branch above reads
                    // getRentableRepeatable.
                    repeatS = "" + rManager.getRentedAutoRepeats(resName);
                    resManager.getResidenceCount();
                    if (repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true")) {
                        repeat = true;
                    }
                    e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
                    e.setLine(1, ChatColor.WHITE + price + "/" + days + "/" + repeat);
                    e.setLine(2, resName);
                    e.setLine(3, ChatColor.GREEN + rs.lManager.Available);
                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Already_For_Rent);
                    rs.getDataHandler().addResidenceSign(resName, rs.lManager.Rent, Integer.parseInt(price), Integer.parseInt(days), repeat, block);
                    dataHandler.saveSignData(rs.signDataFile);
                    bySign = false;
                    return;

                }

            } //checks if the for-sale header is on line 0
            // This is a separate if, not an else, so it is checked whenever the rent branch did
            // not return.
            if (e.getLine(0).equalsIgnoreCase((rs.lManager.For_Sale))) {
                // An empty amount is accepted only if the residence is already for sale, in which
                // case the sign shows the current sale amount.
                if (e.getLine(1).equalsIgnoreCase("")) {
                    if (tManager.isForSale(resName)) {
                        e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.For_Sale);
                        e.setLine(1, ChatColor.YELLOW + "" + tManager.getSaleAmount(resName));
                        e.setLine(2, resName);
                        e.setLine(3, ChatColor.GREEN + rs.lManager.Available);

                        rs.getDataHandler().addResidenceSign(resName, rs.lManager.For_Sale, Integer.parseInt(price), 0, false, block);
                        dataHandler.saveSignData(rs.signDataFile);
                        p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Already_For_Sale);
                        bySign = false;
                        return;
                    }
                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.No_Amount);
                    e.getBlock().breakNaturally();
                    bySign = false;
                    return;
                } else {

                    if (tManager.isForSale(resName)) {
                        e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.For_Sale);
                        e.setLine(1, ChatColor.YELLOW + "" + tManager.getSaleAmount(resName));
                        e.setLine(2, resName);
                        e.setLine(3, ChatColor.GREEN + rs.lManager.Available);
                        rs.getDataHandler().addResidenceSign(resName, rs.lManager.For_Sale, Integer.parseInt(price), 0, false, block);
                        dataHandler.saveSignData(rs.signDataFile);
                        p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Already_For_Sale);
                        bySign = false;
                        return;
                    }

                    // Ownership is checked only when making a new listing. The already-for-sale
                    // branches above record a sign for any player.
                    if (res.getOwner().equalsIgnoreCase(p.getName()) || (rs.perms != null && rs.perms.has(p, "rs.admin"))) {
                        amount = Integer.parseInt(e.getLine(1));
                        // The flag passed to the TransactionManager comes from the residence.admin
                        // permission, which is separate from the rs.admin permission that allows
                        // sign use.
                        tManager.putForSale(resName, p, amount, (rs.perms != null && rs.perms.has(p, "residence.admin")));
                        // When the listing does not take, no record is made and the sign keeps its
                        // typed text.
                        if (tManager.isForSale(resName)) {
                            e.setLine(0, ChatColor.DARK_BLUE + rs.lManager.For_Sale);
                            e.setLine(1, ChatColor.YELLOW + "" + amount);
                            e.setLine(2, resName);
                            e.setLine(3, ChatColor.GREEN + rs.lManager.Available);
                            rs.getDataHandler().addResidenceSign(resName, rs.lManager.For_Sale, Integer.parseInt(price), 0, false, block);
                            dataHandler.saveSignData(rs.signDataFile);
                            p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Sign_Created);
                        }
                    } else {
                        p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Owner);
                        e.getBlock().breakNaturally();
                    }

                }

            }

        }

        // Reached when no residence was found or no branch returned, for example after a for-sale
        // sign whose listing did not take.
        bySign = false;

    }

    /**
     * Acts on sign blocks only. A recorded header must carry the DARK_BLUE prefix written by
     * onSignCreate to match. Players who are neither the owner nor rs.admin have the break
     * cancelled.
     */
    @EventHandler
    public void onSignBreak(BlockBreakEvent e) {
        Block block = e.getBlock();
        Player p = e.getPlayer();
        dataHandler = rs.getDataHandler();
        ClaimedResidence res = null;
        Sign s;
        // Config flag: when true, breaking a sign also withdraws the residence from rent or sale;
        // when false, only the sign record goes.
        boolean onSignBreak = rs.cManager.onSignBreak;

        // Uses the legacy SIGN_POST and WALL_SIGN material names.
        if (block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN) {
            Sign sign = (Sign) block.getState();
            // A sign whose residence is gone only loses its record, and breaks like any block.
            if (resManager.getByName(sign.getLine(2)) == null) {
                rs.getDataHandler().removeSign(block);
                return;
            }
            // The colour code is part of the compared text, so a plain "[Rent]" typed by hand
            // without the plugin rewriting it does not match.
            if (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_BLUE + rs.lManager.Rent)) {
                res = resManager.getByName(sign.getLine(2));
                String resName = res.getName();

                if (!res.getOwner().equalsIgnoreCase(p.getName()) && !(rs.perms != null && rs.perms.has(p, "rs.admin"))) {
                    e.setCancelled(true);
                    s = (Sign) block.getState();
                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Owner);

                    // Writes the sign state back to the block after the break is cancelled, so its
                    // text is kept.
                    s.update();
                    return;
                } else if (res.getOwner().equalsIgnoreCase(p.getName()) || (rs.perms != null && rs.perms.has(p, "rs.admin"))) {
                    if (onSignBreak) {

                        // With the flag on, the residence stops being rentable. Without it, the
                        // residence stays listed and only the sign record goes.
                        rManager.removeRentable(resName);
                        p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " " + resName + rs.lManager.No_Longer_For_Rent);
                    }
                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Sign_Destroyed);
                    rs.getDataHandler().removeSign(block);
                    dataHandler.saveSignData(rs.signDataFile);
                }

            } else if (sign.getLine(0).equalsIgnoreCase((ChatColor.DARK_BLUE + rs.lManager.For_Sale))) {

                res = resManager.getByName(sign.getLine(2));
                String resName = res.getName();

                if (!res.getOwner().equalsIgnoreCase(p.getName()) && !(rs.perms != null && rs.perms.has(p, "rs.admin"))) {
                    e.setCancelled(true);
                    s = (Sign) block.getState();
                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Owner);

                    s.update();
                    return;
                } else if (res.getOwner().equalsIgnoreCase(p.getName() )|| (rs.perms != null && rs.perms.has(p, "rs.admin"))) {
                    if (onSignBreak) {

                        // The residence.admin flag is passed through to the TransactionManager as
                        // for putForSale.
                        tManager.removeFromSale(p, resName, rs.perms != null && rs.perms.has(p, "residence.admin"));
                    }
                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Sign_Destroyed);
                    rs.getDataHandler().removeSign(block);
                    dataHandler.saveSignData(rs.signDataFile);
                    return;
                }

            } else if (sign.getLine(0).equalsIgnoreCase((ChatColor.DARK_BLUE + rs.lManager.Rented))) {

                res = resManager.getByName(sign.getLine(2));
                String resName = res.getName();

                if (!res.getOwner().equalsIgnoreCase(p.getName()) && !(rs.perms != null && rs.perms.has(p, "rs.admin"))) {
                    e.setCancelled(true);
                    s = (Sign) block.getState();
                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Owner);

                    s.update();
                    return;
                } else if (res.getOwner().equalsIgnoreCase(p.getName() )|| (rs.perms != null && rs.perms.has(p, "rs.admin"))) {
                    if (onSignBreak) {

                        // The tenant's name is captured before the calls that end the rental, so
                        // the eviction message can still name them.
                        String rentingPlayer = rManager.getRentingPlayer(resName);
                        rManager.removeFromRent(resName);
                        rManager.removeRentable(resName);
                        // When the residence is no longer for rent, the record is removed and the
                        // handler returns with the eviction message only; saveSignData and the
                        // Sign_Destroyed message are skipped on this path.
                        if (!rManager.isForRent(resName)) {
                            p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " " + rentingPlayer + rs.lManager.Evicted + ", " + resName + " " + rs.lManager.No_Longer_For_Rent);
                            rs.getDataHandler().removeSign(block);
                            return;
                        }

                    }
                    p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Sign_Destroyed);
                    rs.getDataHandler().removeSign(block);
                    dataHandler.saveSignData(rs.signDataFile);
                }

            }

        }
    }

    /**
     * Handles left and right clicks on signs that have a stored record. A left click only redraws
     * rent signs from current state; a right click translates old English headers and then rents,
     * buys or unrents depending on the header.
     */
    @EventHandler
    public void onSignPunch(PlayerInteractEvent e) {
        Block block = e.getClickedBlock();
        Player p = e.getPlayer();
        Action action = e.getAction();
        ClaimedResidence res = null;
        dataHandler = rs.getDataHandler();
        // Set before rent, unrent and setForRent calls, so the rent events they fire are skipped
        // by onResidenceRentEvent.
        bySign = true;

        // makes sure the action is either a left or right click block
        if (action != Action.LEFT_CLICK_BLOCK && action != Action.RIGHT_CLICK_BLOCK) {
            bySign = false;
            return;
        } //makes sure the block is a sign of some kind
        if (block.getType() != Material.WALL_SIGN && block.getType() != Material.SIGN_POST) {
            bySign = false;
            return;
        } //gets the sign from the sign data file
        // Signs never recorded by onSignCreate are ignored, even if their text looks right.
        ResidenceSign rSign = rs.getDataHandler().getSign(block);
        if (rSign == null) {
            bySign = false;
            return;
        }

        // get the residence from the sign data
        Sign s = (Sign) block.getState();

        res = resManager.getByName(s.getLine(2));
        if (res == null) { //makes sure residence exists

            p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + "Residence no longer exists, removing Residence Sign.");
            dataHandler.removeSign(rSign);
            dataHandler.saveSignData(rs.signDataFile);
            // The sign is dropped as an item after its record is removed and saved.
            block.breakNaturally();
            bySign = false;
            return;
        }
        //checks whether the user left clicked or right clicked the sign
        if (action == Action.LEFT_CLICK_BLOCK) {

            // left click on sign, will do the following:
            if(res != null){
                    // resName is taken from the residence object, so its case follows Residence
                    // rather than the sign text.
                    String resName = res.getName();
            // refreshes the sign text from the current rent state
            
            {
                // A listed and rented residence is drawn as Rented with the tenant; a listed, free
                // one as Rent/Available. Any other state, including for-sale signs, is left
                // unchanged.
                if (rManager.isForRent(resName) && rManager.isRented(resName)) {
                    s.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rented);
                    s.setLine(1, new StringBuilder().append(ChatColor.WHITE).append(rManager.getCostOfRent(resName)).append("/").append(rManager.getRentDays(resName)).append("/").append(rManager.getRentableRepeatable(resName)).toString());
                    s.setLine(2, resName);
                    s.setLine(3, ChatColor.RED + rManager.getRentingPlayer(resName));
                    s.update();
                } else if (rManager.isForRent(resName) && !rManager.isRented(resName)) {
                    s.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
                    s.setLine(1, new StringBuilder().append(ChatColor.WHITE).append(rManager.getCostOfRent(resName)).append("/").append(rManager.getRentDays(resName)).append("/").append(rManager.getRentableRepeatable(resName)).toString());

                    s.setLine(2, resName);
                    s.setLine(3, ChatColor.GREEN + rs.lManager.Available);
                    s.update();
                }
            }
        }
        // A left click always ends here, so it never rents, buys or unrents.
        bySign = false;
        return;
        }
        // From here on only right clicks remain.
        Sign sign = (Sign) block.getState();
        String lineZero = sign.getLine(0);

        if (!rs.cManager.lang.equalsIgnoreCase("English") && lineZero.equalsIgnoreCase(ChatColor.DARK_BLUE + "[Rent]")) {
            sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
            sign.setLine(3, ChatColor.GREEN + rs.lManager.Available);
            sign.update();
        }
        if (!rs.cManager.lang.equalsIgnoreCase("English") && lineZero.equalsIgnoreCase(ChatColor.DARK_BLUE + "[Rented]")) {
            sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rented);
            sign.update();
        }
        if (!rs.cManager.lang.equalsIgnoreCase("English") && lineZero.equalsIgnoreCase(ChatColor.DARK_BLUE + "[ForSale]")) {
            sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.For_Sale);
            sign.setLine(3, ChatColor.GREEN + rs.lManager.Available);
            sign.update();
        }
        if (sign.getLine(0).equalsIgnoreCase((ChatColor.DARK_BLUE + rs.lManager.Rent))) {
            res = resManager.getByName(sign.getLine(2));// get residence
            String resName = res.getName();// get residence name

            String repeatS = "false";
            Boolean repeat = false;
            repeatS = "" + dataHandler.getSign(block).getRepeat();
            if (repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true")) {
                repeat = true;
            }

            // The owner cannot rent their own residence, and clicks on an already rented one do
            // nothing here.
            if (!rManager.isRented(resName) && !p.getName().equalsIgnoreCase(res.getOwner())) {
                rManager.rent(p, resName, repeat, (rs.perms != null && rs.perms.has(p, "residence.admin")));

                // The sign changes only if rent actually took effect; a failed rent, for example
                // from lack of funds, leaves it showing Available.
                if (rManager.isRented(resName)) {
                    sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rented);
                    sign.setLine(3, ChatColor.RED + p.getName());
                    sign.update();
                }
            }

        } else if (sign.getLine(0).equalsIgnoreCase((ChatColor.DARK_BLUE + rs.lManager.For_Sale))) {

            res = resManager.getByName(sign.getLine(2));// get residence
            String resName = res.getName();// get residence name

            if (sign.getLine(3).equalsIgnoreCase((ChatColor.GREEN + rs.lManager.Available))) {

                tManager.buyPlot(resName, p, (rs.perms != null && rs.perms.has(p, "residence.admin")));

                if (!tManager.isForSale(resName)) {
                    sign.setLine(3, ChatColor.RED + rs.lManager.Sold);
                    sign.update();
                }
            }

        } else if (sign.getLine(0).equals((ChatColor.DARK_BLUE + rs.lManager.Rented))) {
            res = resManager.getByName(sign.getLine(2));// get residence
            String resName = res.getName();// get residence name

            // Terms are read before any unrent, so relisting below uses the same price and days.
            int price = rManager.getCostOfRent(resName);
            int days = rManager.getRentDays(resName);
            boolean repeat = false;
            String repeatS = "" + dataHandler.getSign(block).getRepeat();
            // A sign showing Rented whose residence has been freed but is still listed is reset to
            // Rent/Available.
            if (!rManager.isRented(resName) && rManager.isForRent(resName)) {
                sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
                sign.setLine(3, ChatColor.GREEN + rs.lManager.Available);
                sign.update();
            }
            if (repeatS.equalsIgnoreCase("t") || repeatS.equalsIgnoreCase("true")) {
                repeat = true;
            }

            /**
             * allows user to unrent the Residence By right clicking, if the
             * setting in the config isn't set to false, and if the user is
             * renting the residence.
             */
            if (p.getName().equals(rManager.getRentingPlayer(resName))) {
                // Unrenting by click works only when the config allows it and the clicker is the
                // current tenant.
                if (rManager.isRented(resName) && rs.cManager.UnrentOnRightClick) {
                    rManager.unrent(p, resName, true);

                    if (!rManager.isRented(resName)) {
                        // After the tenant leaves, the residence is listed again with the captured
                        // price and days and the repeat value from the record.
                        rManager.setForRent(p, resName, price, days, repeat, true);
                        sign.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
                        sign.setLine(3, ChatColor.GREEN + rs.lManager.Available);
                        sign.update();
                    }
                }
            } else if (!res.getOwner().equalsIgnoreCase(p.getName())) {
                p.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + rs.lManager.Not_Renter);
            }

        }
        bySign = false;
    }

    /**
     * Runs when a residence is deleted, whatever caused the deletion.
     */
    @EventHandler
    public void onResidenceDestroyEvent(ResidenceDeleteEvent e) {
        ClaimedResidence res = e.getResidence();
        String resName = res.getName();
        try {

            // Every stored sign for the deleted residence is dropped and its record removed. The
            // loop runs over a copy, as records leave the list. Any exception is swallowed, so
            // residence deletion always goes ahead.
            for (ResidenceSign sign : new ArrayList<ResidenceSign>(rs.getDataHandler().getSignList())) {
                if (resName.equals(sign.getResName())) {
                    sign.getBlock().breakNaturally();
                    rs.getDataHandler().removeSign(sign.getBlock());
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Keeps signs right when rent state changes outside the sign handlers. While bySign is set,
     * one event is skipped and the flag is cleared.
     */
    @EventHandler
    public void onResidenceRentEvent(ResidenceRentEvent e) {
        // ignore rent events caused by this plugin's own sign handling
        if (bySign) {

            bySign = false;
            return;
        }
        // UNRENT covers a tenant leaving by other means, such as a command or expiry.
        if (e.getCause().equals(ResidenceRentEvent.RentEventType.UNRENT)) {
            ClaimedResidence res = e.getResidence();
            String resName = res.getName();// get residence name
            // An unrent from outside resets every standing sign of that residence to Rent/Available.
            for (ResidenceSign sign : rs.getDataHandler().getSignList()) {
                // Records whose block no longer holds a sign are skipped, so the cast below cannot
                // fail.
                if (resName.equals(sign.getResName()) && sign.getBlock().getState() instanceof Sign) {
                    Sign s = (Sign) sign.getBlock().getState();
                    s.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
                    s.setLine(3, ChatColor.GREEN + rs.lManager.Available);
                    s.update();
                }

            }

            return;

        }
        if (e.getCause().equals(ResidenceRentEvent.RentEventType.RENTABLE)) {

        }
        // When a residence is made unrentable, its signs are first reset to Rent/Available, and
        // then dropped if the residence is no longer for rent. Their records stay in the list.
        if (e.getCause().equals(ResidenceRentEvent.RentEventType.UNRENTABLE)) {
            ClaimedResidence res = e.getResidence();
            String resName = res.getName();// get residence name

            for (ResidenceSign sign : rs.getDataHandler().getSignList()) {
                if (resName.equals(sign.getResName()) && sign.getBlock().getState() instanceof Sign) {
                    Sign s = (Sign) sign.getBlock().getState();
                    s.setLine(0, ChatColor.DARK_BLUE + rs.lManager.Rent);
                    s.setLine(3, ChatColor.GREEN + rs.lManager.Available);

                    s.update();
                    // The sign of this residence is dropped when it is no longer for rent.
                    if (!rManager.isForRent(resName)) {
                        sign.getBlock().breakNaturally();
                    }
                }
            }

            return;
        }

    }

    /**
     * Splits "price/days/repeat" at the first two slashes. For example "50/7/t" gives
     * {"50","7","t"}. With fewer than two slashes, as in "50/7", or a null input, all three parts
     * are the text "null". Parts are not checked for being numbers here.
     */
    public String[] sortLineTwo(String s) {
        // Index 0 holds the price, 1 the days and 2 the repeat word.
        String str[] = new String[3];
        try {
            // indexOf returns -1 when there is no slash, and substring(0, -1) throws, which sends
            // control to the catch block.
            str[0] = s.substring(0, s.indexOf("/"));
            // For "50/7/t", str[0] is "50" and s becomes "7/t"; then str[1] is "7" and str[2] is
            // "t". A third slash stays in the last part, so "50/7/t/x" gives "t/x", and "//" gives
            // three empty strings.
            s = s.substring(s.indexOf("/") + 1, s.length());
            str[1] = s.substring(0, s.indexOf("/"));
            str[2] = s.substring(s.indexOf("/") + 1, s.length());
        } catch (Exception e) {
            str[0] = "null";
            str[1] = "null";
            str[2] = "null";
        }
        return str;
    }
}
