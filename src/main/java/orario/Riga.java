/*
 * Builds and holds the rows of a person's monthly hours grid: each Riga pairs one Anagrafica with
 * one Causale and the Ore record that stores one value per day of the month. The static
 * get(Anagrafica, int, Boolean[]) loads the rows already stored for the month and puts the
 * ordinary-hours row first. When no ordinary row exists, it can build a new month from the weekly
 * schedule. It then derives rows for holidays, unworked Sunday holidays, the patron day and an
 * unworked patron day, each blanking the matching days on the ordinary row, and adds one row per
 * extra cause set on the company or the person. Both factory methods open or join the thread's
 * ODMG transaction and write-lock every Ore in it, so callers must later commit or abort that
 * transaction. A non-empty result always ends with a placeholder row whose cause and Ore are null.
 */
package orario;

import zentedor.Utili;
import zentedor.main.Main;

import java.awt.KeyboardFocusManager;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.odmg.Transaction;

/**
 * Instances come only from the static factories, which set the fields directly; on a placeholder
 * row the per-day accessors fail, because ore is null.
 */
public class Riga {

    private Anagrafica anagrafica;
    /**
     * Cached company; getNew leaves it null, and getAzienda fills it from anagrafica on first use.
     */
    private Azienda azienda;
    /**
     * Cause of the row, kept equal to ore's cause by setVoce and setOre(Ore).
     */
    private Causale voce;
    /**
     * Per-day values for the month, write-locked in the transaction that built the row; null on
     * placeholder rows.
     */
    private Ore ore;
    /**
     * True for the ordinary-hours row, set either from the cause code in get(Anagrafica, Causale,
     * int) or for the row built from the weekly schedule; isVuota never reports such a row as
     * empty.
     */
    boolean ordinario;
    public int numeroAnagrafica;
    boolean colora;

    private Riga() {
    }

    public Anagrafica getAnagrafica() {
        return anagrafica;
    }

    /**
     * Day numbers are 1-based and values are strings, where blank means no hours; throws
     * NullPointerException on a placeholder row.
     */
    public String getOre(int giorno) {
        return ore.getOre(giorno);
    }

    public void setOre(int giorno, String ore) {
        this.ore.setOre(giorno, ore);
    }

    /**
     * Returns the rows of person a for month mese, which is 1-based as the mese - 1 passed to
     * GregorianCalendar shows, with the ordinary row first. confermaNuovo is a one-element in/out
     * array. When it holds null, the user is asked whether to create a missing month and the
     * answer is stored there, so a caller that reuses the array across several people asks only
     * once. When it holds FALSE, a missing month yields an empty array without asking.
     */
    public static Riga[] get(Anagrafica a, int mese, Boolean[] confermaNuovo) {
        // Reuse the thread's current transaction or create one, then begin it if it is closed and
        // join it, so that the locks taken below belong to this thread's unit of work.
        Transaction tx = Main.odmg.currentTransaction();
        if (tx == null) {
            tx = Main.odmg.newTransaction();
        }
        if (!tx.isOpen()) {
            tx.begin();
        }
        tx.join();
        Vector v = new Vector();
        // Causes that already have stored hours for this person and month.
        Causale[] causali = Ore.getVoci(a, mese);
        boolean ord = false;
        for (int x = 0; x < causali.length; x++) {
            // A stored cause is ordinary when its code equals the company's ordinary code for this
            // kind of worker (collaborator or employee), or when its code is negative and its
            // description is OP. Ordinary rows are inserted at index 0 and the others are appended
            // in load order, so if several causes match, the last one found ends up first.
            if (causali[x].getCodice() != (a.getCollaboratore() ? a.getAzienda().getCodiceOrdinarioCollaboratore() : a.getAzienda().getCodiceOrdinario())
                    && !(causali[x].getCodice() < 0 && "OP".equals(causali[x].getDescrizione()))) {
                // Each stored row is rebuilt by get(Anagrafica, Causale, int), after looking the
                // cause up again by code and worker kind.
                v.add(get(a, Causale.get(causali[x].getCodice(), a.getCollaboratore()), mese));
            } else {
                v.insertElementAt(get(a, Causale.get(causali[x].getCodice(), a.getCollaboratore()), mese), 0);
                ord = true;
            }
        }
        // No ordinary row is stored, so the month has not been set up yet; the rest of this block
        // builds it.
        if (!ord) {
            // The user is asked only while the array holds null, with the active window as the
            // dialog's parent. Any answer except Yes, including closing the dialog, stores FALSE.
            if (confermaNuovo[0] == null) {
                if (JOptionPane.showConfirmDialog(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(), "Calendario non memorizzato. Crearne uno nuovo?", "ATTENZIONE", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                    confermaNuovo[0] = Boolean.FALSE;
                } else {
                    confermaNuovo[0] = Boolean.TRUE;
                }
            }
            // Unboxes the cached answer, which is never null at this point.
            if (confermaNuovo[0] == false) {
                return new Riga[0];
            }
            Riga r = new Riga();
            r.anagrafica = a;
            r.azienda = a.getAzienda();
            // Collaborators and employees use different ordinary codes taken from the company
            // record.
            r.voce = a.getCollaboratore() ? Causale.get(r.azienda.getCodiceOrdinarioCollaboratore(), true) : Causale.get(r.azienda.getCodiceOrdinario(), false);
            // Without an ordinary cause nothing can be built. Collaborators see an error message,
            // employees see nothing, and both get an empty array, the same result as a declined
            // confirmation.
            if(r.voce == null) {
                if(a.getCollaboratore()) {
                    JOptionPane.showMessageDialog(null, "Codice ordinario collaboratore non compilato: verificare in anagrafica Azienda", "ATTENZIONE", JOptionPane.ERROR_MESSAGE);
                }
                return new Riga[0];
            }
            r.ore = Ore.nuovo(a, r.voce, mese);
            // Write-lock the new Ore in the joined transaction before its days are filled.
            tx.lock(r.ore, Transaction.WRITE);
            // Each day gets the hours the person's weekly schedule gives for that date's weekday.
            int anno = r.anagrafica.getAzienda().getAnno();
            int ngiorni = giorniMese(anno, mese);
            // Calendar months are 0-based, hence mese - 1. This calendar starts on the 1st, the
            // loop moves its date, and the holiday loops below reuse it.
            GregorianCalendar giornoSett = new GregorianCalendar(anno, mese - 1, 1);
            for (int x = 0; x < ngiorni; x++) {
                String ore = "";
                giornoSett.set(GregorianCalendar.DATE, (x + 1));
                switch (giornoSett.get(GregorianCalendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        ore = a.getDomenica().toString();
                        break;
                    case Calendar.MONDAY:
                        ore = a.getLunedi().toString();
                        break;
                    case Calendar.TUESDAY:
                        ore = a.getMartedi().toString();
                        break;
                    case Calendar.WEDNESDAY:
                        ore = a.getMercoledi().toString();
                        break;
                    case Calendar.THURSDAY:
                        ore = a.getGiovedi().toString();
                        break;
                    case Calendar.FRIDAY:
                        ore = a.getVenerdi().toString();
                        break;
                    case Calendar.SATURDAY:
                        ore = a.getSabato().toString();
                        break;
                }
                // Zero hours for a weekday, whatever their scale, are stored as a blank day.
                if (new BigDecimal(ore).signum() == 0) {
                    ore = "";
                }
                // Day numbers passed to Ore are 1-based, while x counts from 0.
                r.setOre(x + 1, ore);
            }
            r.ordinario = true;
            // Inserted first, so it comes before any non-ordinary stored rows already in v.
            v.insertElementAt(r, 0);

            // RIGA FESTE
            Riga festa = new Riga();
            festa.anagrafica = a;
            festa.azienda = a.getAzienda();
            // The holiday row uses the company's holiday code as an employee cause. It covers
            // every day that Feste.getFesta names with anything other than PATRONO; days for which
            // it gives an empty string are treated as ordinary days.
            festa.voce = Causale.get(r.azienda.getCodiceFeste(), false);
            if (festa.voce != null) {
                festa.ore = Ore.nuovo(a, festa.voce, mese);
                tx.lock(festa.ore, Transaction.WRITE);
                anno = festa.anagrafica.getAzienda().getAnno();
                ngiorni = giorniMese(anno, mese);
                boolean trovatofesta = false;
                BigDecimal ore = null;
                for (int x = 0; x < ngiorni; x++) {
                    // giatrovato keeps whether an earlier day already qualified, so a zero-hour
                    // holiday can undo only its own setting of trovatofesta.
                    boolean giatrovato = trovatofesta;
                    // On a qualifying holiday the scheduled hours for that weekday move to this
                    // row and the ordinary row's day is blanked. Example: a Monday holiday with 8
                    // Monday hours gives 8 here and blank on the ordinary row. With 0 Monday hours
                    // both stay blank and the day does not count.
                    if (!Feste.getFesta(a.getAzienda(), anno, mese, x+1).equals("PATRONO") && !Feste.getFesta(a.getAzienda(), anno, mese, x+1).equals("")) {
                        trovatofesta = true;
                        ore = Utili.parseDBNull(festa.getOre(x + 1));
                        giornoSett.set(GregorianCalendar.DATE, (x + 1));
                        switch (giornoSett.get(GregorianCalendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                ore = a.getDomenica();
                                break;
                            case Calendar.MONDAY:
                                ore = a.getLunedi();
                                break;
                            case Calendar.TUESDAY:
                                ore = a.getMartedi();
                                break;
                            case Calendar.WEDNESDAY:
                                ore = a.getMercoledi();
                                break;
                            case Calendar.THURSDAY:
                                ore = a.getGiovedi();
                                break;
                            case Calendar.FRIDAY:
                                ore = a.getVenerdi();
                                break;
                            case Calendar.SATURDAY:
                                ore = a.getSabato();
                                break;
                        }
                        String ores = "";
                        if (ore != null) {
                            // compareTo, unlike equals, treats 0 and 0.00 as equal, so a zero of
                            // any scale counts as no hours.
                            if (ore.compareTo(new BigDecimal("0")) == 0) {
                                ores = "";
                                trovatofesta = giatrovato;
                            } else {
                                ores = ore.toString();
                                r.setOre(x + 1, "");
                            }
                        }
                        festa.setOre(x + 1, ores);
                    } else {
                        festa.setOre(x + 1, "");
                    }
                }
                // The row is kept only if at least one holiday carried hours; otherwise its Ore is
                // removed from the database.
                if (trovatofesta) {
                    v.add(festa);
                    festa = null;
                } else {
                    Main.db.deletePersistent(festa.getOre());
                    festa = null;
                }
            } else {
                if (!a.getCollaboratore()) {
                }
            }
            // FINE RIGA FESTE

            // RIGA FESTE NON GODUTE (Domenica festiva)
            Riga festaNonGoduta = new Riga();
            festaNonGoduta.anagrafica = a;
            festaNonGoduta.azienda = a.getAzienda();
            // Unworked holiday row: on a holiday that falls on a Sunday, other than Easter, for a
            // person whose Sunday hours are zero, it records the person's holiday-Sunday hours and
            // blanks the ordinary day.
            festaNonGoduta.voce = Causale.get(r.azienda.getCodiceFesteNonGodute(), false);
            if (festaNonGoduta.voce != null) {
                boolean trovatoCodice = false;
                // If v already holds a row with this cause code, that row is updated in place
                // instead of getting a new Ore; if there are several matches, the last one is
                // used.
                for (int x = 0; x < v.size(); x++) {
                    Riga rigaTest = (Riga) v.get(x);
                    if(festaNonGoduta.voce.getCodice() == rigaTest.voce.getCodice()) {
                        festaNonGoduta = rigaTest;
                        trovatoCodice = true;
                    }
                }
                if (!trovatoCodice) {
                    festaNonGoduta.ore = Ore.nuovo(a, festaNonGoduta.voce, mese);
                    tx.lock(festaNonGoduta.ore, Transaction.WRITE);
                }
                anno = festaNonGoduta.anagrafica.getAzienda().getAnno();
                ngiorni = giorniMese(anno, mese);
                boolean trovatofesta = false;
                BigDecimal ore = null;
                for (int x = 0; x < ngiorni; x++) {
                    boolean giatrovato = trovatofesta;
                    // Starts from the value already stored in the row for that day, so days that
                    // do not qualify keep what is there.
                    ore = Utili.parseDBNull(festaNonGoduta.getOre(x + 1));
                    // Easter is excluded by comparing this day's midnight time in milliseconds
                    // with Feste.pasqua(anno).
                    if (!Feste.getFesta(a.getAzienda(), anno, mese, x+1).equals("PATRONO") && !Feste.getFesta(a.getAzienda(), anno, mese, x+1).equals("") && Feste.pasqua(anno).getTimeInMillis() != (new GregorianCalendar(anno, mese - 1, x + 1)).getTimeInMillis()) {
                        giornoSett.set(GregorianCalendar.DATE, (x + 1));
                        // Only Sundays replace the stored value with the Sunday schedule; on other
                        // weekdays the stored value goes through the same zero test below.
                        switch (giornoSett.get(GregorianCalendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                ore = a.getDomenica();
                                break;
                        }
                        String ores = "";
                        if (ore != null) {
                            // Example: a holiday Sunday with 0 Sunday hours and 8 holiday-Sunday
                            // hours puts 8 here and blanks the ordinary day. With 6 Sunday hours,
                            // 6 is written here and the flag is not set.
                            if (ore.compareTo(new BigDecimal("0")) == 0) {
                                ores = a.getDomenicaFestiva().toString();
                                trovatofesta = true;
                                r.setOre(x + 1, "");
                            } else {
                                ores = ore.toString();
                            }
                            festaNonGoduta.setOre(x + 1, ores);
                        }
                    } else {
                        // Outside qualifying days the stored value is written back unchanged, or
                        // blank when there is none.
                        festaNonGoduta.setOre(x + 1, ore != null ? ore.toString() : "");
                    }
                }
                // A reused row is already in v, so only a newly created row is added to v or
                // deleted.
                if (!trovatoCodice) {
                    if (trovatofesta) {
                        v.add(festaNonGoduta);
                        festaNonGoduta = null;
                    } else {
                        Main.db.deletePersistent(festaNonGoduta.getOre());
                        festaNonGoduta = null;
                    }
                }
            } else {
                if (!a.getCollaboratore()) {
                }
            }
            // FINE RIGA FESTE NON GODUTE

            // RIGA FEST PATRONO
            Riga patrono = new Riga();
            patrono.anagrafica = a;
            patrono.azienda = a.getAzienda();
            // Patron-day row: on the day Feste.getFesta marks as PATRONO, it takes that weekday's
            // scheduled hours and blanks the ordinary day, even when those hours are zero.
            patrono.voce = Causale.get(r.azienda.getCodicePatrono(), false);
            if (patrono.voce != null) {
                boolean trovatoCodice = false;
                for (int x = 0; x < v.size(); x++) {
                    Riga rigaTest = (Riga) v.get(x);
                    // The same reuse rule as for the unworked holiday row: an existing row with
                    // this code is updated in place.
                    if(patrono.voce.getCodice() == rigaTest.voce.getCodice()) {
                        patrono = rigaTest;
                        trovatoCodice = true;
                    }
                }
                if (!trovatoCodice) {
                    patrono.ore = Ore.nuovo(a, patrono.voce, mese);
                    tx.lock(patrono.ore, Transaction.WRITE);
                }
                anno = patrono.anagrafica.getAzienda().getAnno();
                ngiorni = giorniMese(anno, mese);
                boolean trovatofesta = false;
                BigDecimal ore = null;
                for (int x = 0; x < ngiorni; x++) {
                    boolean giatrovato = trovatofesta;
                    ore = Utili.parseDBNull(patrono.getOre(x + 1));
                    if (Feste.getFesta(a.getAzienda(), anno, mese, x+1).equals("PATRONO")) {
                        trovatofesta = true;
                        giornoSett.set(GregorianCalendar.DATE, (x + 1));
                        switch (giornoSett.get(GregorianCalendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                ore = a.getDomenica();
                                break;
                            case Calendar.MONDAY:
                                ore = a.getLunedi();
                                break;
                            case Calendar.TUESDAY:
                                ore = a.getMartedi();
                                break;
                            case Calendar.WEDNESDAY:
                                ore = a.getMercoledi();
                                break;
                            case Calendar.THURSDAY:
                                ore = a.getGiovedi();
                                break;
                            case Calendar.FRIDAY:
                                ore = a.getVenerdi();
                                break;
                            case Calendar.SATURDAY:
                                ore = a.getSabato();
                                break;
                        }
                        String ores = "";
                        if (ore != null) {
                            // Zero scheduled hours leave the day blank and withdraw this day's
                            // setting of trovatofesta, so the new row is dropped unless another
                            // day carried hours.
                            if (ore.compareTo(new BigDecimal("0")) == 0) {
                                ores = "";
                                trovatofesta = giatrovato;
                            } else {
                                ores = ore.toString();
                            }
                        }
                        patrono.setOre(x + 1, ores);
                        r.setOre(x + 1, "");
                    } else {
                        patrono.setOre(x + 1, ore != null ? ore.toString() : "");
                    }
                }
                // As with the unworked holiday row, a row found in v is neither added again nor
                // deleted.
                if (!trovatoCodice) {
                    if (trovatofesta) {
                        v.add(patrono);
                    } else {
                        Main.db.deletePersistent(patrono.getOre());
                        patrono = null;
                    }
                }
            } else {
                if (!a.getCollaboratore()) {
                }
            }
            // FINE RIGA FEST PATRONO

            // RIGA FEST PATRONO NON GODUTO (Domenica festiva)
            Riga patronoNonGoduto = new Riga();
            patronoNonGoduto.anagrafica = a;
            patronoNonGoduto.azienda = a.getAzienda();
            // Unworked patron-day row: when the patron day falls on any weekday with zero
            // scheduled hours, this row gets the person's holiday-Sunday hours. The unworked
            // holiday row applies only to Sundays.
            patronoNonGoduto.voce = Causale.get(r.azienda.getCodicePatronoNonGoduto(), false);
            if (patronoNonGoduto.voce != null) {
                boolean trovatoCodice = false;
                for (int x = 0; x < v.size(); x++) {
                    Riga rigaTest = (Riga) v.get(x);
                    if(patronoNonGoduto.voce.getCodice() == rigaTest.voce.getCodice()) {
                        patronoNonGoduto = rigaTest;
                        trovatoCodice = true;
                    }
                }
                if (!trovatoCodice) {
                    patronoNonGoduto.ore = Ore.nuovo(a, patronoNonGoduto.voce, mese);
                    tx.lock(patronoNonGoduto.ore, Transaction.WRITE);
                }
                anno = patronoNonGoduto.anagrafica.getAzienda().getAnno();
                ngiorni = giorniMese(anno, mese);
                boolean trovatofesta = false;
                BigDecimal ore = null;
                for (int x = 0; x < ngiorni; x++) {
                    boolean giatrovato = trovatofesta;
                    ore = Utili.parseDBNull(patronoNonGoduto.getOre(x + 1));
                    if (Feste.getFesta(a.getAzienda(), anno, mese, x+1).equals("PATRONO")) {
                        giornoSett.set(GregorianCalendar.DATE, (x + 1));
                        switch (giornoSett.get(GregorianCalendar.DAY_OF_WEEK)) {
                            case Calendar.SUNDAY:
                                ore = a.getDomenica();
                                break;
                            case Calendar.MONDAY:
                                ore = a.getLunedi();
                                break;
                            case Calendar.TUESDAY:
                                ore = a.getMartedi();
                                break;
                            case Calendar.WEDNESDAY:
                                ore = a.getMercoledi();
                                break;
                            case Calendar.THURSDAY:
                                ore = a.getGiovedi();
                                break;
                            case Calendar.FRIDAY:
                                ore = a.getVenerdi();
                                break;
                            case Calendar.SATURDAY:
                                ore = a.getSabato();
                                break;
                        }
                        String ores = "";
                        if (ore != null) {
                            // Only a zero-hour patron day sets trovatofesta. Example: a patron day
                            // on a Saturday with 0 Saturday hours and 8 holiday-Sunday hours
                            // writes 8. With 4 Saturday hours it writes 4, but a newly created row
                            // is then deleted because the flag stayed false.
                            if (ore.compareTo(new BigDecimal("0")) == 0) {
                                ores = a.getDomenicaFestiva().toString();
                                trovatofesta = true;
                            } else {
                                ores = ore.toString();
                            }
                        }
                        patronoNonGoduto.setOre(x + 1, ores);
                        // The ordinary day is blanked on every patron day, whatever hours were
                        // found.
                        r.setOre(x + 1, "");
                    } else {
                        patronoNonGoduto.setOre(x + 1, ore != null ? ore.toString() : "");
                    }
                }
                if (!trovatoCodice) {
                    if (trovatofesta) {
                        v.add(patronoNonGoduto);
                    } else {
                        Main.db.deletePersistent(patronoNonGoduto.getOre());
                        patronoNonGoduto = null;
                    }
                }
            } else {
                if (!a.getCollaboratore()) {
                }
            }
            // FINE RIGA FEST PATRONO NON GODUTO

            // ALTRE VOCI (AZIENDA)
            {
                // Each of the twenty extra-cause slots set on the company adds an empty row with a
                // new write-locked Ore, in slot order; empty slots are skipped.
                if (a.getAzienda().getVoce1() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce1();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce2() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce2();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce3() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce3();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce4() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce4();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce5() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce5();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce6() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce6();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce7() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce7();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce8() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce8();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce9() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce9();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce10() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce10();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce11() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce11();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce12() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce12();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce13() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce13();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce14() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce14();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce15() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce15();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce16() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce16();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce17() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce17();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce18() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce18();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce19() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce19();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getAzienda().getVoce20() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getAzienda().getVoce20();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
            }
            // FINE ALTRE VOCI (AZIENDA)

            // ALTRE VOCI (ANAGRAFICA)
            {
                // Then each of the six extra-cause slots set on the person adds a row in the same
                // way, after the company's rows.
                if (a.getVoce1() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getVoce1();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getVoce2() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getVoce2();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getVoce3() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getVoce3();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getVoce4() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getVoce4();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getVoce5() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getVoce5();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
                if (a.getVoce6() != null) {
                    Riga voce = new Riga();
                    voce.anagrafica = a;
                    voce.azienda = a.getAzienda();
                    voce.voce = a.getVoce6();
                    voce.ore = Ore.nuovo(a, voce.voce, mese);
                    tx.lock(voce.ore, Transaction.WRITE);
                    v.add(voce);
                }
            }
            // FINE ALTRE VOCI (ANAGRAFICA)

        }
        // Every non-empty result ends with a placeholder row that has no cause and no Ore,
        // appended whether the rows were loaded or newly built.
        Riga r = new Riga();
        r.anagrafica = a;
        r.azienda = a.getAzienda();
        r.voce = null;
        r.ore = null;
        v.add(r);
        Riga[] ret = new Riga[v.size()];
        // Copy the rows into the array and write-lock each Ore again; the placeholder row is
        // skipped because its ore is null.
        for (int x = 0; x < ret.length; x++) {
            ret[x] = (Riga) v.get(x);
            if (ret[x].ore != null) {
                tx.lock(ret[x].ore, Transaction.WRITE);
            }
        }
        return ret;
    }

    /**
     * Creates a placeholder row for person a with no company, cause or Ore; getAzienda fills in
     * the company from a later.
     */
    public static Riga getNew(Anagrafica a) {
        Riga r = new Riga();
        r.anagrafica = a;
        r.azienda = null;
        r.voce = null;
        r.ore = null;
        return r;
    }

    /**
     * Builds one row for cause c and month mese. It registers a new Ore with the database,
     * write-locks it in the joined transaction, works out the ordinary flag from the cause code,
     * and copies that flag into the Ore.
     */
    public static Riga get(Anagrafica a, Causale c, int mese) {
        Transaction tx = Main.odmg.currentTransaction();
        if (tx == null) {
            tx = Main.odmg.newTransaction();
        }
        if (!tx.isOpen()) {
            tx.begin();
        }
        tx.join();
        Riga r = new Riga();
        r.anagrafica = a;
        r.voce = c;
        r.ore = Ore.nuovo(a, c, mese);
        Main.db.makePersistent(r.ore);
        tx.lock(r.ore, Transaction.WRITE);
        r.azienda = a.getAzienda();
        // The row is ordinary when its code equals the company's ordinary code for this kind of
        // worker.
        r.ordinario = r.voce.getCodice() == (r.anagrafica.getCollaboratore() ? r.azienda.getCodiceOrdinarioCollaboratore() : r.azienda.getCodiceOrdinario());
        // For negative codes the test above is overridden: the row is ordinary only if the Ore's
        // type is OP.
        if(r.getVoce().getCodice() < 0) {
            r.ordinario = "OP".equals(r.ore.getTipo());
        }
        r.ore.setOrdinario(r.ordinario);
        return r;
    }

    /**
     * mese is 1-based, but GregorianCalendar months are 0-based, so mese names the following
     * month, and day 0 of it rolls back to the last day of the wanted month. Example: mese 4
     * builds day 0 of May, which is April 30, giving 30. mese 12 rolls over to January of the next
     * year and back to December 31, giving 31. mese 2 gives 29 in a leap year.
     */
    public static int giorniMese(int anno, int mese) {
        return (new GregorianCalendar(anno, mese, 0)).get(GregorianCalendar.DATE);
    }

    public Causale getVoce() {
        return voce;
    }

    public boolean isOrdinario() {
        return ordinario;
    }

    /**
     * Loads the company from anagrafica on the first call and caches it. If that fails, it reports
     * the error through Main.errore, prints the stack trace and returns null, leaving the cache
     * empty so that the next call tries again.
     */
    public Azienda getAzienda() {
        if (azienda == null) {
            try {
                azienda = anagrafica.getAzienda();
            } catch (Exception e) {
                Main.errore(e);
                e.printStackTrace();
                azienda = null;
            }
        }
        return azienda;
    }

    /**
     * Changes the cause on both the row and its Ore so they stay equal; ore must not be null.
     */
    public void setVoce(Causale voce) {
        this.voce = voce;
        ore.setCausale(voce);
    }

    public Ore getOre() {
        return ore;
    }

    /**
     * Replaces the Ore and takes the row's cause from it, keeping voce equal to ore.getCausale().
     */
    public void setOre(Ore ore) {
        this.ore = ore;
        this.voce = ore.getCausale();
    }

    @Override
    public String toString() {
        // Produces PRESENZE:{person,cause;d1;...;d31}, always with 31 day values whatever the
        // month's length; a row without an Ore shows only the person.
        StringBuffer sb = new StringBuffer();
        sb.append("PRESENZE:{");
        sb.append(getAnagrafica().toString());
        if (getOre() != null) {
            sb.append(",");
            sb.append(getOre().getCausale().toString());
            for (int x = 0; x < 31; x++) {
                sb.append(";");
                sb.append(getOre(x + 1));
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * A row is empty when it is neither ordinary nor a placeholder, has no non-zero amount, and
     * has no day value above zero. Example: amount null and every day blank or 0 gives true; a day
     * of 4 gives false, and so does an amount of 10 with every day blank.
     */
    public boolean isVuota() {
        if(ordinario) {
            return false;
        }
        if (voce == null) {
            return false;
        }
        boolean ret = false;
        // A non-zero amount makes the row non-empty without looking at the days.
        if (getOre() == null || getOre().getImporto() == null || getOre().getImporto().signum() == 0) {
            for (int g = 1; g < 32; g++) {
                if (ore.getOre(g) != null) {
                    ret = ret || Utili.valoreDi(ore.getOre(g)) > 0;
                }
                if (ret) {
                    break;
                }
            }
            // Up to here ret meant that some day is above zero; inverting it gives the empty
            // result.
            ret = !ret;
        }
        return ret;
    }
}
