/*
 * Single-bit int masks, each a distinct power of two from 0x1 to 0x2000, plus MASK_NONE as zero;
 * combine them with | and test them with &.
 */
package app.model;

public interface Flags {

    int MASK_NONE = 0x0;
    int MASK_BIT1 = 0x1;
    int MASK_BIT2 = 0x2;
    int MASK_BIT4 = 0x4;
    int MASK_BIT8 = 0x0008;
    int MASK_BIT16 = 0x0010;
    int MASK_BIT32 = 0x0020;
    int MASK_BIT64 = 0x0040;
    int MASK_BIT128 = 0x00080;
    int MASK_BIT256 = 0x00100;
    int MASK_BIT512 = 0x000200;
    int MASK_BIT1024 = 0x0400;
    int MASK_BIT2048 = 0x0800;
    int MASK_BIT4096 = 0x1000;
    int MASK_BIT8192 = 0x02000;
}
