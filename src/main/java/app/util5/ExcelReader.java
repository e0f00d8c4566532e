/*
 * Opens a spreadsheet from the app's assets with the jxl library and exposes one sheet of it.
 * loadSheet must succeed before getCell is used, since sheet stays unset until then. getRowCount
 * returns 0 until loaded is set.
 */
package app.util5;

import android.content.Context;
import android.text.TextUtils;

import java.io.InputStream;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

/**
 * Excel Reader读取类
 * 
 */

public class ExcelReader {

    public Context context;
    public boolean loaded;
    public Workbook workbook;
    public Sheet sheet;

    public ExcelReader(Context context) {
        this.context = context;
        loaded = false;
    }

    public Cell getCell(int column, int row) {
        return sheet.getCell(column, row);
    }

    public void close(){
        if(workbook != null){
            workbook.close();
        }
    }

    //加载工作表
    public boolean loadSheet(String filename, int sheetIndex) {
        // Null or empty names return false without touching the assets.
        if(TextUtils.isEmpty(filename)){
            return false;
        }
        try {
            InputStream instream = context.getResources().getAssets().open(filename);
            workbook = Workbook.getWorkbook(instream);
            sheet = workbook.getSheet(sheetIndex);
            // loaded is set only after the sheet index has resolved, so any failure above leaves
            // it false.
            loaded = true;
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public int getRowCount() {
        int rownum = 0;
        if(loaded){
            rownum = sheet.getRows();
        }
        return rownum;
    }
}
