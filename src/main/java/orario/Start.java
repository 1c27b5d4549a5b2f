/*
 * Opens the OJB ODMG database read-write, runs an OQL query for the valori of orario.Causale and
 * prints the result's size and contents.
 */
package orario;

import org.apache.ojb.odmg.OJB;
import org.odmg.DList;
import org.odmg.Database;
import org.odmg.Implementation;
import org.odmg.OQLQuery;

public class Start
  {

    public static void main(String[] args)
      {

        try
          {
            Implementation odmg = OJB.getInstance();
            Database db = odmg.newDatabase();
            db.open(null, Database.OPEN_READ_WRITE);
            OQLQuery query = odmg.newOQLQuery();
            query.create("select valori from orario.Causale");
            DList res = (DList) query.execute();
            System.out.println(res.size());
            System.out.println(res);
          }
        catch (Exception ex)
          {
            ex.printStackTrace();
          }
        finally
          {
            // The JVM exits with status 0 whether the query succeeded or threw.
            System.exit(0);

          }

      }

  }
