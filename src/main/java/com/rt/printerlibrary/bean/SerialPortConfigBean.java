/*
 * Mutable holder for a serial device file and baud rate, with a preset default and a "path-baud"
 * text form.
 */
package com.rt.printerlibrary.bean;

import androidx.appcompat.widget.a_2;

import java.io.File;

public class SerialPortConfigBean {
    public int baudrate;
    public File file;

    public int getBaudrate() {
        return this.baudrate;
    }

    /**
     * Overwrites this instance's fields and returns it for chaining, e.g. new
     * SerialPortConfigBean().getDefaultConfig().
     */
    public SerialPortConfigBean getDefaultConfig() {
        this.file = new File("/dev/ttyMT1");
        this.baudrate = 115200;
        return this;
    }

    public File getFile() {
        return this.file;
    }

    public void setBaudrate(int baudrate) {
        this.baudrate = baudrate;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // file must already be set, by setFile or getDefaultConfig, before toString runs.
        sb.append(this.file.getPath());
        sb.append("-");
        return a_2.j(sb, this.baudrate, " ");
    }
}
