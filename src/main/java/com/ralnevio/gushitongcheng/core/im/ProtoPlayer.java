package com.ralnevio.gushitongcheng.core.im;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages of ProtoPlayer.proto (joining the chat, one chat message, a batch of pushed chat
 * messages), in the form protoc 2.4.1 generates for the java runtime of that version. Written by
 * hand: no protoc of that version runs here. The types it uses come from ProtoBasis.proto.
 */
public final class ProtoPlayer {
    private static Descriptors.Descriptor joinGameDescriptor;
    private static GeneratedMessage.FieldAccessorTable joinGameFieldAccessorTable;
    private static Descriptors.Descriptor chatDataDescriptor;
    private static GeneratedMessage.FieldAccessorTable chatDataFieldAccessorTable;
    private static Descriptors.Descriptor pushChatDataDescriptor;
    private static GeneratedMessage.FieldAccessorTable pushChatDataFieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        // Serialized file descriptor of ProtoPlayer.proto
        String[] descriptorData = {"\n\u0011ProtoPlayer.proto\u0012\u001bcom.chanceapp.chat.protocol\u001a\u0010ProtoBasis.proto\"d\n\bJoinGame\u0012=\n\u000binstruction\u0018\u0001 \u0001(\u000b2(.com.chanceapp.chat.protocol.Instruction\u0012\f\n\u0004uuid\u0018\u0002 \u0001(\t\u0012\u000b\n\u0003uid\u0018\u0003 \u0001(\u0003\"\u00d5\u0002\n\bChatData\u0012=\n\u000binstruction\u0018\u0001 \u0001(\u000b2(.com.chanceapp.chat.protocol",
                ".Instruction\u0012=\n\u000bchat_object\u0018\u0002 \u0001(\u000e2(.com.chanceapp.chat.protocol.eChatObject\u0012\u0011\n\tsender_id\u0018\u0003 \u0001(\u0003\u0012\u0013\n\u000bsender_name\u0018\u0004 \u0001(\t\u0012\u0011\n\trecver_id\u0018\u0005 \u0001(\u0003\u0012\u0013\n\u000brecver_name\u0018\u0006 \u0001(\t\u0012\u0013\n\u000brecver_icon\u0018\u0007 \u0001(\t\u0012\u000f\n\u0007content\u0018",
                "\b \u0001(\t\u0012\f\n\u0004time\u0018\t \u0001(\u0003\u0012\u000f\n\u0007msg_key\u0018\n \u0001(\t\u0012\u000b\n\u0003url\u0018\u000b \u0001(\t\u0012\u000f\n\u0007mapping\u0018\f \u0001(\t\u0012\f\n\u0004from\u0018\r \u0001(\u0003\u0012\n\n\u0002to\u0018\u000e \u0001(\u0003\"V\n\fpushChatData\u0012\f\n\u0004code\u0018\u0001 \u0001(\u0005\u00128\n\tchat_data\u0018\u0002 \u0003(\u000b2%.com.chancea",
                "pp.chat.protocol.ChatData"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ProtoPlayer.descriptor = root;
                ProtoPlayer.joinGameDescriptor = ProtoPlayer.getDescriptor().getMessageTypes().get(0);
                ProtoPlayer.joinGameFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ProtoPlayer.joinGameDescriptor,
                        new String[]{"Instruction", "Uuid", "Uid"},
                        JoinGame.class, JoinGame.Builder.class);
                ProtoPlayer.chatDataDescriptor = ProtoPlayer.getDescriptor().getMessageTypes().get(1);
                ProtoPlayer.chatDataFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ProtoPlayer.chatDataDescriptor,
                        new String[]{"Instruction", "ChatObject", "SenderId", "SenderName", "RecverId", "RecverName", "RecverIcon", "Content", "Time", "MsgKey", "Url", "Mapping", "From", "To"},
                        ChatData.class, ChatData.Builder.class);
                ProtoPlayer.pushChatDataDescriptor = ProtoPlayer.getDescriptor().getMessageTypes().get(2);
                ProtoPlayer.pushChatDataFieldAccessorTable = new GeneratedMessage.FieldAccessorTable(ProtoPlayer.pushChatDataDescriptor,
                        new String[]{"Code", "ChatData"},
                        pushChatData.class, pushChatData.Builder.class);
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{ProtoBasis.getDescriptor()}, assigner);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface JoinGameOrBuilder extends MessageOrBuilder {
    }

    public interface ChatDataOrBuilder extends MessageOrBuilder {
    }

    public interface pushChatDataOrBuilder extends MessageOrBuilder {
    }

    public static final class JoinGame
            extends GeneratedMessage
            implements ProtoPlayer.JoinGameOrBuilder {
        private int bitField0_;
        private ProtoBasis.Instruction instruction_;
        private Object uuid_;
        private long uid_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        private static final JoinGame defaultInstance;

        private JoinGame(Builder builder) {
            super(builder);
        }

        private JoinGame(boolean noInit) {
        }

        public static JoinGame getDefaultInstance() {
            return defaultInstance;
        }

        public JoinGame getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoPlayer.joinGameDescriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoPlayer.joinGameFieldAccessorTable;
        }

        public boolean hasInstruction() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public ProtoBasis.Instruction getInstruction() {
            return this.instruction_;
        }

        public boolean hasUuid() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public String getUuid() {
            Object ref = this.uuid_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.uuid_ = str;
            }
            return str;
        }

        private ByteString getUuidBytes() {
            Object ref = this.uuid_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.uuid_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasUid() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public long getUid() {
            return this.uid_;
        }

        private void initFields() {
            this.instruction_ = ProtoBasis.Instruction.getDefaultInstance();
            this.uuid_ = "";
            this.uid_ = 0L;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeMessage(1, this.instruction_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeBytes(2, getUuidBytes());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeInt64(3, this.uid_);
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, this.instruction_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, getUuidBytes());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.uid_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static JoinGame parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data))
                    .buildChecked();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(JoinGame prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilderFrom(this);
        }

        protected Builder createBuilder(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return createBuilder(parent);
        }

        static {
            defaultInstance = new JoinGame(true);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements ProtoPlayer.JoinGameOrBuilder {
            private int bitField0_;
            private ProtoBasis.Instruction instruction_ = ProtoBasis.Instruction.getDefaultInstance();
            private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> instructionBuilder_;
            private Object uuid_ = "";
            private long uid_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoPlayer.joinGameFieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ProtoPlayer.JoinGame.alwaysUseFieldBuilders) {
                    getInstructionFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                if (this.instructionBuilder_ == null) {
                    this.instruction_ = ProtoBasis.Instruction.getDefaultInstance();
                } else {
                    this.instructionBuilder_.clear();
                }
                this.bitField0_ &= -2;
                this.uuid_ = "";
                this.bitField0_ &= -3;
                this.uid_ = 0L;
                this.bitField0_ &= -5;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoPlayer.JoinGame.getDescriptor();
            }

            public ProtoPlayer.JoinGame getDefaultInstanceForType() {
                return ProtoPlayer.JoinGame.getDefaultInstance();
            }

            public ProtoPlayer.JoinGame build() {
                ProtoPlayer.JoinGame result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private ProtoPlayer.JoinGame buildChecked()
                    throws InvalidProtocolBufferException {
                ProtoPlayer.JoinGame result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public ProtoPlayer.JoinGame buildPartial() {
                ProtoPlayer.JoinGame result = new ProtoPlayer.JoinGame(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1) {
                    toBitField |= 1;
                }
                if (this.instructionBuilder_ == null) {
                    result.instruction_ = this.instruction_;
                } else {
                    result.instruction_ = ((ProtoBasis.Instruction) this.instructionBuilder_.build());
                }
                if ((fromBitField & 0x2) == 2) {
                    toBitField |= 2;
                }
                result.uuid_ = this.uuid_;
                if ((fromBitField & 0x4) == 4) {
                    toBitField |= 4;
                }
                result.uid_ = this.uid_;
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof ProtoPlayer.JoinGame)) {
                    return mergeFrom((ProtoPlayer.JoinGame) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ProtoPlayer.JoinGame other) {
                if (other == ProtoPlayer.JoinGame.getDefaultInstance()) {
                    return this;
                }
                if (other.hasInstruction()) {
                    mergeInstruction(other.getInstruction());
                }
                if (other.hasUuid()) {
                    setUuid(other.getUuid());
                }
                if (other.hasUid()) {
                    setUid(other.getUid());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 10:
                            ProtoBasis.Instruction.Builder subBuilder = ProtoBasis.Instruction.newBuilder();
                            if (hasInstruction()) {
                                subBuilder.mergeFrom(getInstruction());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setInstruction(subBuilder.buildPartial());
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            this.uuid_ = input.readBytes();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.uid_ = input.readInt64();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasInstruction() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public ProtoBasis.Instruction getInstruction() {
                if (this.instructionBuilder_ == null) {
                    return this.instruction_;
                }
                return (ProtoBasis.Instruction) this.instructionBuilder_.getMessage();
            }

            public Builder setInstruction(ProtoBasis.Instruction value) {
                if (this.instructionBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.instruction_ = value;
                    onChanged();
                } else {
                    this.instructionBuilder_.setMessage(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder setInstruction(ProtoBasis.Instruction.Builder builderForValue) {
                if (this.instructionBuilder_ == null) {
                    this.instruction_ = builderForValue.build();
                    onChanged();
                } else {
                    this.instructionBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder mergeInstruction(ProtoBasis.Instruction value) {
                if (this.instructionBuilder_ == null) {
                    if (((this.bitField0_ & 0x1) == 1) && (this.instruction_ != ProtoBasis.Instruction.getDefaultInstance())) {
                        this.instruction_ = ProtoBasis.Instruction.newBuilderFrom(this.instruction_).mergeFrom(value).buildPartial();
                    } else {
                        this.instruction_ = value;
                    }
                    onChanged();
                } else {
                    this.instructionBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder clearInstruction() {
                if (this.instructionBuilder_ == null) {
                    this.instruction_ = ProtoBasis.Instruction.getDefaultInstance();
                    onChanged();
                } else {
                    this.instructionBuilder_.clear();
                }
                this.bitField0_ &= -2;
                return this;
            }

            private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> getInstructionFieldBuilder() {
                if (this.instructionBuilder_ == null) {
                    this.instructionBuilder_ = new SingleFieldBuilder(this.instruction_, getParentForChildren(), isClean());
                    this.instruction_ = null;
                }
                return this.instructionBuilder_;
            }

            public boolean hasUuid() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public String getUuid() {
                Object ref = this.uuid_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.uuid_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setUuid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.uuid_ = value;
                onChanged();
                return this;
            }

            public Builder clearUuid() {
                this.bitField0_ &= -3;
                this.uuid_ = ProtoPlayer.JoinGame.getDefaultInstance().getUuid();
                onChanged();
                return this;
            }

            public boolean hasUid() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public long getUid() {
                return this.uid_;
            }

            public Builder setUid(long value) {
                this.bitField0_ |= 4;
                this.uid_ = value;
                onChanged();
                return this;
            }

            public Builder clearUid() {
                this.bitField0_ &= -5;
                this.uid_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    public static final class ChatData
            extends GeneratedMessage
            implements ProtoPlayer.ChatDataOrBuilder {
        private int bitField0_;
        private ProtoBasis.Instruction instruction_;
        private ProtoBasis.eChatObject chatObject_;
        private long senderId_;
        private Object senderName_;
        private long recverId_;
        private Object recverName_;
        private Object recverIcon_;
        private Object content_;
        private long time_;
        private Object msgKey_;
        private Object url_;
        private Object mapping_;
        private long from_;
        private long to_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        private static final ChatData defaultInstance;

        private ChatData(Builder builder) {
            super(builder);
        }

        private ChatData(boolean noInit) {
        }

        public static ChatData getDefaultInstance() {
            return defaultInstance;
        }

        public ChatData getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoPlayer.chatDataDescriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoPlayer.chatDataFieldAccessorTable;
        }

        public boolean hasInstruction() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public ProtoBasis.Instruction getInstruction() {
            return this.instruction_;
        }

        public boolean hasChatObject() {
            return (this.bitField0_ & 0x2) == 2;
        }

        public ProtoBasis.eChatObject getChatObject() {
            return this.chatObject_;
        }

        public boolean hasSenderId() {
            return (this.bitField0_ & 0x4) == 4;
        }

        public long getSenderId() {
            return this.senderId_;
        }

        public boolean hasSenderName() {
            return (this.bitField0_ & 0x8) == 8;
        }

        public String getSenderName() {
            Object ref = this.senderName_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.senderName_ = str;
            }
            return str;
        }

        private ByteString getSenderNameBytes() {
            Object ref = this.senderName_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.senderName_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasRecverId() {
            return (this.bitField0_ & 0x10) == 16;
        }

        public long getRecverId() {
            return this.recverId_;
        }

        public boolean hasRecverName() {
            return (this.bitField0_ & 0x20) == 32;
        }

        public String getRecverName() {
            Object ref = this.recverName_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.recverName_ = str;
            }
            return str;
        }

        private ByteString getRecverNameBytes() {
            Object ref = this.recverName_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.recverName_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasRecverIcon() {
            return (this.bitField0_ & 0x40) == 64;
        }

        public String getRecverIcon() {
            Object ref = this.recverIcon_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.recverIcon_ = str;
            }
            return str;
        }

        private ByteString getRecverIconBytes() {
            Object ref = this.recverIcon_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.recverIcon_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasContent() {
            return (this.bitField0_ & 0x80) == 128;
        }

        public String getContent() {
            Object ref = this.content_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.content_ = str;
            }
            return str;
        }

        private ByteString getContentBytes() {
            Object ref = this.content_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.content_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasTime() {
            return (this.bitField0_ & 0x100) == 256;
        }

        public long getTime() {
            return this.time_;
        }

        public boolean hasMsgKey() {
            return (this.bitField0_ & 0x200) == 512;
        }

        public String getMsgKey() {
            Object ref = this.msgKey_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.msgKey_ = str;
            }
            return str;
        }

        private ByteString getMsgKeyBytes() {
            Object ref = this.msgKey_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.msgKey_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasUrl() {
            return (this.bitField0_ & 0x400) == 1024;
        }

        public String getUrl() {
            Object ref = this.url_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.url_ = str;
            }
            return str;
        }

        private ByteString getUrlBytes() {
            Object ref = this.url_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.url_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasMapping() {
            return (this.bitField0_ & 0x800) == 2048;
        }

        public String getMapping() {
            Object ref = this.mapping_;
            if ((ref instanceof String)) {
                return (String) ref;
            }
            ByteString bytes = (ByteString) ref;
            String str = bytes.toStringUtf8();
            if (Internal.isValidUtf8(bytes)) {
                this.mapping_ = str;
            }
            return str;
        }

        private ByteString getMappingBytes() {
            Object ref = this.mapping_;
            if ((ref instanceof String)) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                this.mapping_ = bytes;
                return bytes;
            }
            return (ByteString) ref;
        }

        public boolean hasFrom() {
            return (this.bitField0_ & 0x1000) == 4096;
        }

        public long getFrom() {
            return this.from_;
        }

        public boolean hasTo() {
            return (this.bitField0_ & 0x2000) == 8192;
        }

        public long getTo() {
            return this.to_;
        }

        private void initFields() {
            this.instruction_ = ProtoBasis.Instruction.getDefaultInstance();
            this.chatObject_ = ProtoBasis.eChatObject.CHT_PLAYER;
            this.senderId_ = 0L;
            this.senderName_ = "";
            this.recverId_ = 0L;
            this.recverName_ = "";
            this.recverIcon_ = "";
            this.content_ = "";
            this.time_ = 0L;
            this.msgKey_ = "";
            this.url_ = "";
            this.mapping_ = "";
            this.from_ = 0L;
            this.to_ = 0L;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeMessage(1, this.instruction_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                output.writeEnum(2, this.chatObject_.getNumber());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                output.writeInt64(3, this.senderId_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                output.writeBytes(4, getSenderNameBytes());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                output.writeInt64(5, this.recverId_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                output.writeBytes(6, getRecverNameBytes());
            }
            if ((this.bitField0_ & 0x40) == 64) {
                output.writeBytes(7, getRecverIconBytes());
            }
            if ((this.bitField0_ & 0x80) == 128) {
                output.writeBytes(8, getContentBytes());
            }
            if ((this.bitField0_ & 0x100) == 256) {
                output.writeInt64(9, this.time_);
            }
            if ((this.bitField0_ & 0x200) == 512) {
                output.writeBytes(10, getMsgKeyBytes());
            }
            if ((this.bitField0_ & 0x400) == 1024) {
                output.writeBytes(11, getUrlBytes());
            }
            if ((this.bitField0_ & 0x800) == 2048) {
                output.writeBytes(12, getMappingBytes());
            }
            if ((this.bitField0_ & 0x1000) == 4096) {
                output.writeInt64(13, this.from_);
            }
            if ((this.bitField0_ & 0x2000) == 8192) {
                output.writeInt64(14, this.to_);
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeMessageSize(1, this.instruction_);
            }
            if ((this.bitField0_ & 0x2) == 2) {
                size += CodedOutputStream.computeEnumSize(2, this.chatObject_.getNumber());
            }
            if ((this.bitField0_ & 0x4) == 4) {
                size += CodedOutputStream.computeInt64Size(3, this.senderId_);
            }
            if ((this.bitField0_ & 0x8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, getSenderNameBytes());
            }
            if ((this.bitField0_ & 0x10) == 16) {
                size += CodedOutputStream.computeInt64Size(5, this.recverId_);
            }
            if ((this.bitField0_ & 0x20) == 32) {
                size += CodedOutputStream.computeBytesSize(6, getRecverNameBytes());
            }
            if ((this.bitField0_ & 0x40) == 64) {
                size += CodedOutputStream.computeBytesSize(7, getRecverIconBytes());
            }
            if ((this.bitField0_ & 0x80) == 128) {
                size += CodedOutputStream.computeBytesSize(8, getContentBytes());
            }
            if ((this.bitField0_ & 0x100) == 256) {
                size += CodedOutputStream.computeInt64Size(9, this.time_);
            }
            if ((this.bitField0_ & 0x200) == 512) {
                size += CodedOutputStream.computeBytesSize(10, getMsgKeyBytes());
            }
            if ((this.bitField0_ & 0x400) == 1024) {
                size += CodedOutputStream.computeBytesSize(11, getUrlBytes());
            }
            if ((this.bitField0_ & 0x800) == 2048) {
                size += CodedOutputStream.computeBytesSize(12, getMappingBytes());
            }
            if ((this.bitField0_ & 0x1000) == 4096) {
                size += CodedOutputStream.computeInt64Size(13, this.from_);
            }
            if ((this.bitField0_ & 0x2000) == 8192) {
                size += CodedOutputStream.computeInt64Size(14, this.to_);
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static ChatData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data))
                    .buildChecked();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(ChatData prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilderFrom(this);
        }

        protected Builder createBuilder(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return createBuilder(parent);
        }

        static {
            defaultInstance = new ChatData(true);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements ProtoPlayer.ChatDataOrBuilder {
            private int bitField0_;
            private ProtoBasis.Instruction instruction_ = ProtoBasis.Instruction.getDefaultInstance();
            private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> instructionBuilder_;
            private ProtoBasis.eChatObject chatObject_ = ProtoBasis.eChatObject.CHT_PLAYER;
            private long senderId_;
            private Object senderName_ = "";
            private long recverId_;
            private Object recverName_ = "";
            private Object recverIcon_ = "";
            private Object content_ = "";
            private long time_;
            private Object msgKey_ = "";
            private Object url_ = "";
            private Object mapping_ = "";
            private long from_;
            private long to_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoPlayer.chatDataFieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ProtoPlayer.ChatData.alwaysUseFieldBuilders) {
                    getInstructionFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                if (this.instructionBuilder_ == null) {
                    this.instruction_ = ProtoBasis.Instruction.getDefaultInstance();
                } else {
                    this.instructionBuilder_.clear();
                }
                this.bitField0_ &= -2;
                this.chatObject_ = ProtoBasis.eChatObject.CHT_PLAYER;
                this.bitField0_ &= -3;
                this.senderId_ = 0L;
                this.bitField0_ &= -5;
                this.senderName_ = "";
                this.bitField0_ &= -9;
                this.recverId_ = 0L;
                this.bitField0_ &= -17;
                this.recverName_ = "";
                this.bitField0_ &= -33;
                this.recverIcon_ = "";
                this.bitField0_ &= -65;
                this.content_ = "";
                this.bitField0_ &= -129;
                this.time_ = 0L;
                this.bitField0_ &= -257;
                this.msgKey_ = "";
                this.bitField0_ &= -513;
                this.url_ = "";
                this.bitField0_ &= -1025;
                this.mapping_ = "";
                this.bitField0_ &= -2049;
                this.from_ = 0L;
                this.bitField0_ &= -4097;
                this.to_ = 0L;
                this.bitField0_ &= -8193;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoPlayer.ChatData.getDescriptor();
            }

            public ProtoPlayer.ChatData getDefaultInstanceForType() {
                return ProtoPlayer.ChatData.getDefaultInstance();
            }

            public ProtoPlayer.ChatData build() {
                ProtoPlayer.ChatData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private ProtoPlayer.ChatData buildChecked()
                    throws InvalidProtocolBufferException {
                ProtoPlayer.ChatData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public ProtoPlayer.ChatData buildPartial() {
                ProtoPlayer.ChatData result = new ProtoPlayer.ChatData(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1) {
                    toBitField |= 1;
                }
                if (this.instructionBuilder_ == null) {
                    result.instruction_ = this.instruction_;
                } else {
                    result.instruction_ = ((ProtoBasis.Instruction) this.instructionBuilder_.build());
                }
                if ((fromBitField & 0x2) == 2) {
                    toBitField |= 2;
                }
                result.chatObject_ = this.chatObject_;
                if ((fromBitField & 0x4) == 4) {
                    toBitField |= 4;
                }
                result.senderId_ = this.senderId_;
                if ((fromBitField & 0x8) == 8) {
                    toBitField |= 8;
                }
                result.senderName_ = this.senderName_;
                if ((fromBitField & 0x10) == 16) {
                    toBitField |= 16;
                }
                result.recverId_ = this.recverId_;
                if ((fromBitField & 0x20) == 32) {
                    toBitField |= 32;
                }
                result.recverName_ = this.recverName_;
                if ((fromBitField & 0x40) == 64) {
                    toBitField |= 64;
                }
                result.recverIcon_ = this.recverIcon_;
                if ((fromBitField & 0x80) == 128) {
                    toBitField |= 128;
                }
                result.content_ = this.content_;
                if ((fromBitField & 0x100) == 256) {
                    toBitField |= 256;
                }
                result.time_ = this.time_;
                if ((fromBitField & 0x200) == 512) {
                    toBitField |= 512;
                }
                result.msgKey_ = this.msgKey_;
                if ((fromBitField & 0x400) == 1024) {
                    toBitField |= 1024;
                }
                result.url_ = this.url_;
                if ((fromBitField & 0x800) == 2048) {
                    toBitField |= 2048;
                }
                result.mapping_ = this.mapping_;
                if ((fromBitField & 0x1000) == 4096) {
                    toBitField |= 4096;
                }
                result.from_ = this.from_;
                if ((fromBitField & 0x2000) == 8192) {
                    toBitField |= 8192;
                }
                result.to_ = this.to_;
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof ProtoPlayer.ChatData)) {
                    return mergeFrom((ProtoPlayer.ChatData) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ProtoPlayer.ChatData other) {
                if (other == ProtoPlayer.ChatData.getDefaultInstance()) {
                    return this;
                }
                if (other.hasInstruction()) {
                    mergeInstruction(other.getInstruction());
                }
                if (other.hasChatObject()) {
                    setChatObject(other.getChatObject());
                }
                if (other.hasSenderId()) {
                    setSenderId(other.getSenderId());
                }
                if (other.hasSenderName()) {
                    setSenderName(other.getSenderName());
                }
                if (other.hasRecverId()) {
                    setRecverId(other.getRecverId());
                }
                if (other.hasRecverName()) {
                    setRecverName(other.getRecverName());
                }
                if (other.hasRecverIcon()) {
                    setRecverIcon(other.getRecverIcon());
                }
                if (other.hasContent()) {
                    setContent(other.getContent());
                }
                if (other.hasTime()) {
                    setTime(other.getTime());
                }
                if (other.hasMsgKey()) {
                    setMsgKey(other.getMsgKey());
                }
                if (other.hasUrl()) {
                    setUrl(other.getUrl());
                }
                if (other.hasMapping()) {
                    setMapping(other.getMapping());
                }
                if (other.hasFrom()) {
                    setFrom(other.getFrom());
                }
                if (other.hasTo()) {
                    setTo(other.getTo());
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 10:
                            ProtoBasis.Instruction.Builder subBuilder = ProtoBasis.Instruction.newBuilder();
                            if (hasInstruction()) {
                                subBuilder.mergeFrom(getInstruction());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setInstruction(subBuilder.buildPartial());
                            break;
                        case 16:
                            int rawValue = input.readEnum();
                            ProtoBasis.eChatObject value = ProtoBasis.eChatObject.forNumber(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(2, rawValue);
                            } else {
                                this.bitField0_ |= 2;
                                this.chatObject_ = value;
                            }
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.senderId_ = input.readInt64();
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.senderName_ = input.readBytes();
                            break;
                        case 40:
                            this.bitField0_ |= 16;
                            this.recverId_ = input.readInt64();
                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            this.recverName_ = input.readBytes();
                            break;
                        case 58:
                            this.bitField0_ |= 64;
                            this.recverIcon_ = input.readBytes();
                            break;
                        case 66:
                            this.bitField0_ |= 128;
                            this.content_ = input.readBytes();
                            break;
                        case 72:
                            this.bitField0_ |= 256;
                            this.time_ = input.readInt64();
                            break;
                        case 82:
                            this.bitField0_ |= 512;
                            this.msgKey_ = input.readBytes();
                            break;
                        case 90:
                            this.bitField0_ |= 1024;
                            this.url_ = input.readBytes();
                            break;
                        case 98:
                            this.bitField0_ |= 2048;
                            this.mapping_ = input.readBytes();
                            break;
                        case 104:
                            this.bitField0_ |= 4096;
                            this.from_ = input.readInt64();
                            break;
                        case 112:
                            this.bitField0_ |= 8192;
                            this.to_ = input.readInt64();
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasInstruction() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public ProtoBasis.Instruction getInstruction() {
                if (this.instructionBuilder_ == null) {
                    return this.instruction_;
                }
                return (ProtoBasis.Instruction) this.instructionBuilder_.getMessage();
            }

            public Builder setInstruction(ProtoBasis.Instruction value) {
                if (this.instructionBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.instruction_ = value;
                    onChanged();
                } else {
                    this.instructionBuilder_.setMessage(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder setInstruction(ProtoBasis.Instruction.Builder builderForValue) {
                if (this.instructionBuilder_ == null) {
                    this.instruction_ = builderForValue.build();
                    onChanged();
                } else {
                    this.instructionBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder mergeInstruction(ProtoBasis.Instruction value) {
                if (this.instructionBuilder_ == null) {
                    if (((this.bitField0_ & 0x1) == 1) && (this.instruction_ != ProtoBasis.Instruction.getDefaultInstance())) {
                        this.instruction_ = ProtoBasis.Instruction.newBuilderFrom(this.instruction_).mergeFrom(value).buildPartial();
                    } else {
                        this.instruction_ = value;
                    }
                    onChanged();
                } else {
                    this.instructionBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 1;
                return this;
            }

            public Builder clearInstruction() {
                if (this.instructionBuilder_ == null) {
                    this.instruction_ = ProtoBasis.Instruction.getDefaultInstance();
                    onChanged();
                } else {
                    this.instructionBuilder_.clear();
                }
                this.bitField0_ &= -2;
                return this;
            }

            private SingleFieldBuilder<ProtoBasis.Instruction, ProtoBasis.Instruction.Builder, ProtoBasis.InstructionOrBuilder> getInstructionFieldBuilder() {
                if (this.instructionBuilder_ == null) {
                    this.instructionBuilder_ = new SingleFieldBuilder(this.instruction_, getParentForChildren(), isClean());
                    this.instruction_ = null;
                }
                return this.instructionBuilder_;
            }

            public boolean hasChatObject() {
                return (this.bitField0_ & 0x2) == 2;
            }

            public ProtoBasis.eChatObject getChatObject() {
                return this.chatObject_;
            }

            public Builder setChatObject(ProtoBasis.eChatObject value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.chatObject_ = value;
                onChanged();
                return this;
            }

            public Builder clearChatObject() {
                this.bitField0_ &= -3;
                this.chatObject_ = ProtoBasis.eChatObject.CHT_PLAYER;
                onChanged();
                return this;
            }

            public boolean hasSenderId() {
                return (this.bitField0_ & 0x4) == 4;
            }

            public long getSenderId() {
                return this.senderId_;
            }

            public Builder setSenderId(long value) {
                this.bitField0_ |= 4;
                this.senderId_ = value;
                onChanged();
                return this;
            }

            public Builder clearSenderId() {
                this.bitField0_ &= -5;
                this.senderId_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasSenderName() {
                return (this.bitField0_ & 0x8) == 8;
            }

            public String getSenderName() {
                Object ref = this.senderName_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.senderName_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setSenderName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 8;
                this.senderName_ = value;
                onChanged();
                return this;
            }

            public Builder clearSenderName() {
                this.bitField0_ &= -9;
                this.senderName_ = ProtoPlayer.ChatData.getDefaultInstance().getSenderName();
                onChanged();
                return this;
            }

            public boolean hasRecverId() {
                return (this.bitField0_ & 0x10) == 16;
            }

            public long getRecverId() {
                return this.recverId_;
            }

            public Builder setRecverId(long value) {
                this.bitField0_ |= 16;
                this.recverId_ = value;
                onChanged();
                return this;
            }

            public Builder clearRecverId() {
                this.bitField0_ &= -17;
                this.recverId_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasRecverName() {
                return (this.bitField0_ & 0x20) == 32;
            }

            public String getRecverName() {
                Object ref = this.recverName_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.recverName_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setRecverName(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.recverName_ = value;
                onChanged();
                return this;
            }

            public Builder clearRecverName() {
                this.bitField0_ &= -33;
                this.recverName_ = ProtoPlayer.ChatData.getDefaultInstance().getRecverName();
                onChanged();
                return this;
            }

            public boolean hasRecverIcon() {
                return (this.bitField0_ & 0x40) == 64;
            }

            public String getRecverIcon() {
                Object ref = this.recverIcon_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.recverIcon_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setRecverIcon(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 64;
                this.recverIcon_ = value;
                onChanged();
                return this;
            }

            public Builder clearRecverIcon() {
                this.bitField0_ &= -65;
                this.recverIcon_ = ProtoPlayer.ChatData.getDefaultInstance().getRecverIcon();
                onChanged();
                return this;
            }

            public boolean hasContent() {
                return (this.bitField0_ & 0x80) == 128;
            }

            public String getContent() {
                Object ref = this.content_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.content_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setContent(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 128;
                this.content_ = value;
                onChanged();
                return this;
            }

            public Builder clearContent() {
                this.bitField0_ &= -129;
                this.content_ = ProtoPlayer.ChatData.getDefaultInstance().getContent();
                onChanged();
                return this;
            }

            public boolean hasTime() {
                return (this.bitField0_ & 0x100) == 256;
            }

            public long getTime() {
                return this.time_;
            }

            public Builder setTime(long value) {
                this.bitField0_ |= 256;
                this.time_ = value;
                onChanged();
                return this;
            }

            public Builder clearTime() {
                this.bitField0_ &= -257;
                this.time_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasMsgKey() {
                return (this.bitField0_ & 0x200) == 512;
            }

            public String getMsgKey() {
                Object ref = this.msgKey_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.msgKey_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setMsgKey(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 512;
                this.msgKey_ = value;
                onChanged();
                return this;
            }

            public Builder clearMsgKey() {
                this.bitField0_ &= -513;
                this.msgKey_ = ProtoPlayer.ChatData.getDefaultInstance().getMsgKey();
                onChanged();
                return this;
            }

            public boolean hasUrl() {
                return (this.bitField0_ & 0x400) == 1024;
            }

            public String getUrl() {
                Object ref = this.url_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.url_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setUrl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 1024;
                this.url_ = value;
                onChanged();
                return this;
            }

            public Builder clearUrl() {
                this.bitField0_ &= -1025;
                this.url_ = ProtoPlayer.ChatData.getDefaultInstance().getUrl();
                onChanged();
                return this;
            }

            public boolean hasMapping() {
                return (this.bitField0_ & 0x800) == 2048;
            }

            public String getMapping() {
                Object ref = this.mapping_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    this.mapping_ = str;
                    return str;
                }
                return (String) ref;
            }

            public Builder setMapping(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2048;
                this.mapping_ = value;
                onChanged();
                return this;
            }

            public Builder clearMapping() {
                this.bitField0_ &= -2049;
                this.mapping_ = ProtoPlayer.ChatData.getDefaultInstance().getMapping();
                onChanged();
                return this;
            }

            public boolean hasFrom() {
                return (this.bitField0_ & 0x1000) == 4096;
            }

            public long getFrom() {
                return this.from_;
            }

            public Builder setFrom(long value) {
                this.bitField0_ |= 4096;
                this.from_ = value;
                onChanged();
                return this;
            }

            public Builder clearFrom() {
                this.bitField0_ &= -4097;
                this.from_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasTo() {
                return (this.bitField0_ & 0x2000) == 8192;
            }

            public long getTo() {
                return this.to_;
            }

            public Builder setTo(long value) {
                this.bitField0_ |= 8192;
                this.to_ = value;
                onChanged();
                return this;
            }

            public Builder clearTo() {
                this.bitField0_ &= -8193;
                this.to_ = 0L;
                onChanged();
                return this;
            }
        }
    }

    public static final class pushChatData
            extends GeneratedMessage
            implements ProtoPlayer.pushChatDataOrBuilder {
        private int bitField0_;
        private int code_;
        private List<ProtoPlayer.ChatData> chatData_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private static final long serialVersionUID = 0L;
        private static final pushChatData defaultInstance;

        private pushChatData(Builder builder) {
            super(builder);
        }

        private pushChatData(boolean noInit) {
        }

        public static pushChatData getDefaultInstance() {
            return defaultInstance;
        }

        public pushChatData getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProtoPlayer.pushChatDataDescriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProtoPlayer.pushChatDataFieldAccessorTable;
        }

        public boolean hasCode() {
            return (this.bitField0_ & 0x1) == 1;
        }

        public int getCode() {
            return this.code_;
        }

        public List<ProtoPlayer.ChatData> getChatDataList() {
            return this.chatData_;
        }

        public int getChatDataCount() {
            return this.chatData_.size();
        }

        public ProtoPlayer.ChatData getChatData(int index) {
            return this.chatData_.get(index);
        }

        private void initFields() {
            this.code_ = 0;
            this.chatData_ = Collections.emptyList();
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            if ((this.bitField0_ & 0x1) == 1) {
                output.writeInt32(1, this.code_);
            }
            for (int i = 0; i < this.chatData_.size(); i++) {
                output.writeMessage(2, this.chatData_.get(i));
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 0x1) == 1) {
                size += CodedOutputStream.computeInt32Size(1, this.code_);
            }
            for (int j = 0; j < this.chatData_.size(); j++) {
                size += CodedOutputStream.computeMessageSize(2, this.chatData_.get(j));
            }
            size += getUnknownFields().getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static pushChatData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data))
                    .buildChecked();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilderFrom(pushChatData prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilderFrom(this);
        }

        protected Builder createBuilder(GeneratedMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        protected Message.Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            return createBuilder(parent);
        }

        static {
            defaultInstance = new pushChatData(true);
        }

        static {
            defaultInstance.initFields();
        }

        public static final class Builder
                extends GeneratedMessage.Builder<Builder>
                implements ProtoPlayer.pushChatDataOrBuilder {
            private int bitField0_;
            private int code_;
            private List<ProtoPlayer.ChatData> chatData_ = Collections.emptyList();

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProtoPlayer.pushChatDataFieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ProtoPlayer.pushChatData.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                this.code_ = 0;
                this.bitField0_ &= -2;
                this.chatData_ = Collections.emptyList();
                this.bitField0_ &= -3;
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ProtoPlayer.pushChatData.getDescriptor();
            }

            public ProtoPlayer.pushChatData getDefaultInstanceForType() {
                return ProtoPlayer.pushChatData.getDefaultInstance();
            }

            public ProtoPlayer.pushChatData build() {
                ProtoPlayer.pushChatData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private ProtoPlayer.pushChatData buildChecked()
                    throws InvalidProtocolBufferException {
                ProtoPlayer.pushChatData result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return result;
            }

            public ProtoPlayer.pushChatData buildPartial() {
                ProtoPlayer.pushChatData result = new ProtoPlayer.pushChatData(this);
                int fromBitField = this.bitField0_;
                int toBitField = 0;
                if ((fromBitField & 0x1) == 1) {
                    toBitField |= 1;
                }
                result.code_ = this.code_;
                if ((this.bitField0_ & 0x2) == 2) {
                    this.chatData_ = Collections.unmodifiableList(this.chatData_);
                    this.bitField0_ &= -3;
                }
                result.chatData_ = this.chatData_;
                result.bitField0_ = toBitField;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if ((other instanceof ProtoPlayer.pushChatData)) {
                    return mergeFrom((ProtoPlayer.pushChatData) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ProtoPlayer.pushChatData other) {
                if (other == ProtoPlayer.pushChatData.getDefaultInstance()) {
                    return this;
                }
                if (other.hasCode()) {
                    setCode(other.getCode());
                }
                if (!other.chatData_.isEmpty()) {
                    if (this.chatData_.isEmpty()) {
                        this.chatData_ = other.chatData_;
                        this.bitField0_ &= -3;
                    } else {
                        ensureChatDataIsMutable();
                        this.chatData_.addAll(other.chatData_);
                    }
                    onChanged();
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(
                        getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            setUnknownFields(unknownFields.build());
                            onChanged();
                            return this;
                        case 8:
                            this.bitField0_ |= 1;
                            this.code_ = input.readInt32();
                            break;
                        case 18:
                            ProtoPlayer.ChatData.Builder chatDataBuilder = ProtoPlayer.ChatData.newBuilder();
                            input.readMessage(chatDataBuilder, extensionRegistry);
                            addChatData(chatDataBuilder.buildPartial());
                            break;
                        default:
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                setUnknownFields(unknownFields.build());
                                onChanged();
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasCode() {
                return (this.bitField0_ & 0x1) == 1;
            }

            public int getCode() {
                return this.code_;
            }

            public Builder setCode(int value) {
                this.bitField0_ |= 1;
                this.code_ = value;
                onChanged();
                return this;
            }

            public Builder clearCode() {
                this.bitField0_ &= -2;
                this.code_ = 0;
                onChanged();
                return this;
            }

            private void ensureChatDataIsMutable() {
                if ((this.bitField0_ & 0x2) != 2) {
                    this.chatData_ = new ArrayList<ProtoPlayer.ChatData>(this.chatData_);
                    this.bitField0_ |= 2;
                }
            }

            public List<ProtoPlayer.ChatData> getChatDataList() {
                return Collections.unmodifiableList(this.chatData_);
            }

            public int getChatDataCount() {
                return this.chatData_.size();
            }

            public ProtoPlayer.ChatData getChatData(int index) {
                return this.chatData_.get(index);
            }

            public Builder setChatData(int index, ProtoPlayer.ChatData value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureChatDataIsMutable();
                this.chatData_.set(index, value);
                onChanged();
                return this;
            }

            public Builder addChatData(ProtoPlayer.ChatData value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureChatDataIsMutable();
                this.chatData_.add(value);
                onChanged();
                return this;
            }

            public Builder clearChatData() {
                this.chatData_ = Collections.emptyList();
                this.bitField0_ &= -3;
                onChanged();
                return this;
            }
        }
    }
}
