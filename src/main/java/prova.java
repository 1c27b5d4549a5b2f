/*
 * Reads every record of a DBF file at a fixed path. It prints any record whose field 1 differs
 * from a_2.a(field 0, a_2.a(field 2)), showing both values.
 */
import a.a_2;

import com.svcon.jdbf.DBFReader;
import com.svcon.jdbf.JDBFException;

public class prova {
    public static void main(String[] args) throws JDBFException {
        DBFReader read=new DBFReader("c:\\chiavi_all.dbf");
        while(read.hasNextRecord()){
            Object[] record=read.nextRecord();
            if(!a_2.a((String)record[0], a_2.a((String)record[2])).equals((String)record[1]))
                System.out.println(record[0]+"\t"+record[2]+"\t\t"+record[1]+"\t"+a_2.a((String)record[0], a_2.a((String)record[2])));
        }
    }
    
}
